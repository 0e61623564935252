/*
 * Checks the status that VolleyRequests writes to DataStorage around a request: "wait" as soon as
 * it is sent, "ok" with the body stored on success, and an empty string on failure.
 */
package com.valsaro.www.eozimlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valsaro.www.eozimlabs.requests.VolleyRequests;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VolleyRequestsTest {
    @Rule
    public final EmsTestServer server = new EmsTestServer();

    // DashboardActivity's loop asks again only while a status is empty
    @Test
    public void statusIsSetWhileAskingAndClearedOnError() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A separate DataStorage on the same activity sees what VolleyRequests stores.
        DataStorage localDB = new DataStorage(activity);
        VolleyRequests requests = new VolleyRequests(activity);

        requests.getTopbarToday("live", "2019-05-18 09:15:00");
        assertEquals("wait", localDB.getTopbarTodayStatus());
        EmsTestServer.waitFor(() -> localDB.getTopbarTodayStatus().equals("ok"));
        assertTrue(localDB.getTopbarToday().startsWith("{\"data\":{\"data\":[{\"category\":\"INCOMER\""));

        // From here the test expects the next request to fail.
        server.after();
        requests.getCurrentDateTime();
        assertEquals("wait", localDB.getCurrentDateTimeStatus());
        EmsTestServer.waitFor(() -> localDB.getCurrentDateTimeStatus().isEmpty());
    }
}
