/*
 * Keeps one process-wide Volley queue: onCreate stores this Application in a static field, callers
 * reach it through getInstance(), and the queue is built on first use. Requests are tagged when
 * queued, so one tag cancels them together. The two base addresses are read from system properties
 * again on every call.
 */
package com.valsaro.www.eozimlabs.requests;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    private static AppController mInstance;
    private RequestQueue mRequestQueue;

    // The addresses of the EMS server and of the portal API: settings (Java system properties)
    // that default to the addresses the app was written for.
    public static String serverBase(){
        return System.getProperty("eozimlabs.server", "http://203.0.113.10");
    }

    public static String portalBase(){
        return System.getProperty("eozimlabs.portal", "http://portal.example");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this has run, so no request can be queued before the
        // application is created.
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // Before any request has been queued there is no queue and nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
