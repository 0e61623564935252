/*
 * Sends the app's requests to the EMS server and stores each answer in DataStorage. Every public
 * method ends in the five-argument send, which builds the URL, queues a POST on AppController's
 * shared queue and hands the trimmed answer or the error to that method's listeners. Seven of the
 * data methods bracket their request with a DataStorage status, and four open a DynamicDialog once
 * the answer is stored. checkLogin instead opens the dashboard or shows the server's message.
 */
package com.valsaro.www.eozimlabs.requests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.PieChart;
import com.valsaro.www.eozimlabs.DashboardActivity;
import com.valsaro.www.eozimlabs.DataStorage;
import com.valsaro.www.eozimlabs.DynamicDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VolleyRequests {

    /**
     * Used for toasts, starting activities and building dialogs; checkLogin casts it to Activity,
     * so it must be one when logging in.
     */
    private Context context;
    /**
     * Each instance opens its own DataStorage on the same context, and every answer and status
     * below is written through it.
     */
    private DataStorage localDB;

    public VolleyRequests(Context context) {
        this.context = context;
        this.localDB = new DataStorage(context);
    }

    // The operations that keep no status in DataStorage have nothing to undo when a request fails: send logs it.
    private Response.ErrorListener nothingToUndo = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }
    };

    /**
     * Shorthand for operations with nothing to put in the body: the empty array gives an empty
     * POST form.
     */
    private void send(String operation, String[] parameters, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        send(operation, parameters, new String[]{}, listener, errorListener);
    }

    // Sends one operation to the server's getLiveData.php, in the pattern of DashboardActivity.HeatMapGraphData.
    // The parameters are name/value pairs of the URL, the body's go in the POST body (kept out of URLs and the
    // server's logs); the listener gets the trimmed answer; a failed request is logged and
    // handed to errorListener. An operation with a DataStorage status sets it to "wait" while asking, so that
    // DashboardActivity's loop doesn't ask twice, to "ok" once the answer is handled, and clears it on an error.
    private void send(String operation, String[] parameters, final String[] body, final Response.Listener<String> listener, final Response.ErrorListener errorListener) {
        // The operation always goes in the query, e.g.
        // getLiveData.php?operation=getTopbar&type=...; the base is read again for each request,
        // so a system property set by the tests takes effect.
        Uri.Builder url = Uri.parse(AppController.serverBase() + "/ems_zim_lab/www/server/getLiveData.php").buildUpon()
                .appendQueryParameter("operation", operation);
        // Parameters come as flat name/value pairs: {"type", t, "currentDateTime", d} adds
        // type=t&currentDateTime=d. The array must have an even length, because an odd one throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < parameters.length; i += 2) {
            url.appendQueryParameter(parameters[i], parameters[i + 1]);
        }
        StringRequest strReq = new StringRequest(Request.Method.POST, url.toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Trimmed so that whitespace or newlines around the server's output don't
                        // end up in stored strings or break equality checks such as
                        // getCheckDateChange's.
                        listener.onResponse(response.trim());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        errorListener.onErrorResponse(error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, and the body pairs are read at
                // that point under the same even-length rule as the query.
                Map<String, String> params = new HashMap<String, String>();
                for (int i = 0; i < body.length; i += 2) {
                    params.put(body[i], body[i + 1]);
                }
                return params;
            }
        };
        // Caching is off, so a repeated request with the same URL goes to the server each time.
        strReq.setShouldCache(false);
        // 15000 ms per attempt, with Volley's default retry count and backoff; only after the last
        // attempt fails does the error listener run.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag is the operation name, so cancelPendingRequests("getTopbar") would cancel the
        // today and previous-day requests together.
        AppController.getInstance().addToRequestQueue(strReq, operation);
    }

    /**
     * Checks user and pass with the server. On an answer whose status is "ok" it saves the user,
     * and saves the password only when remember is set. It then opens the dashboard and closes
     * this screen.
     */
    public void checkLogin(final String user, final String pass, final boolean remember) {
        // a failed request and an answer that can't be read both tell the user
        final Response.ErrorListener loginFailed = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(context, "Login failed, please try again", Toast.LENGTH_LONG).show();
            }
        };
        // The credentials go only in the POST body; the query carries just the operation.
        send("checkLogin", new String[]{}, new String[]{"user", user, "pass", pass}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    // A missing status or message key also throws JSONException, which lands in
                    // the catch below.
                    if (answer.getString("status").equals("ok")) {
                        // With remember false an empty password is saved, so the login form has no
                        // password to fill in next time.
                        localDB.setLoginDetails(user, remember ? pass : "");
                        // The dashboard is started before this activity finishes, so the login
                        // screen leaves the back stack once the dashboard is on its way.
                        context.startActivity(new Intent(context, DashboardActivity.class));
                        ((Activity) context).finish();
                    } else {
                        // A refusal shows the server's own text, e.g. "Wrong password", and the
                        // screen stays open.
                        Toast.makeText(context, answer.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An answer that can't be read is reported through the same listener as a
                    // failed request, so the user gets one message for both.
                    loginFailed.onErrorResponse(new VolleyError(e));
                }
            }
        }, loginFailed);
    }

    public void getCurrentDateTime() {
        // Set before sending. "ok" follows only after the new value is stored, so "ok" is never
        // set while the old value is still in place.
        localDB.setCurrentDateTimeStatus("wait");
        send("getCurrentDateTime", new String[]{}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                localDB.setCurrentDateTime(response);
                localDB.setCurrentDateTimeStatus("ok");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The status is cleared rather than left at "wait", so the request is no longer
                // treated as pending.
                localDB.setCurrentDateTimeStatus(null);
            }
        });
    }

    /**
     * Asks the same operation as getCurrentDateTime but leaves the status alone and writes only
     * when the answer differs from currentDate. E.g. currentDate "09:15:00" with an answer of
     * "09:30:00" stores the new time, while an identical answer stores nothing.
     */
    public void getCheckDateChange(final String currentDate) {
        send("getCurrentDateTime", new String[]{}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!response.equals(currentDate)) {
                    localDB.setCurrentDateTime(response);
                }
            }
        }, nothingToUndo);
    }

    public void getAllAvailableDates() {
        localDB.setAllAvailableDatesStatus("wait");
        send("getAllAvailableDates", new String[]{}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                localDB.setAllAvailableDates(response);
                localDB.setAllAvailableDatesStatus("ok");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setAllAvailableDatesStatus(null);
            }
        });
    }

    /**
     * Uses the same getTopbar operation as getTopbarPreviousDay. Only the date passed and the
     * storage slot differ, so both can be in flight without overwriting each other's answer or
     * status.
     */
    public void getTopbarToday(String type, String date) {
        localDB.setTopbarTodayStatus("wait");
        send("getTopbar", new String[]{"type", type, "currentDateTime", date}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                localDB.setTopbarToday(response);
                localDB.setTopbarTodayStatus("ok");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setTopbarTodayStatus(null);
            }
        });
    }

    /**
     * The caller supplies the earlier day's date, and the answer goes to its own slot under its
     * own status.
     */
    public void getTopbarPreviousDay(String type, String date) {
        localDB.setTopbarPreviousDayStatus("wait");
        send("getTopbar", new String[]{"type", type, "currentDateTime", date}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                localDB.setTopbarPreviousDay(response);
                localDB.setTopbarPreviousDayStatus("ok");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setTopbarPreviousDayStatus(null);
            }
        });
    }

    /**
     * Follows the same wait / store / ok pattern as the topbar requests, with a slot of its own.
     */
    public void getWeatherInfo(String type, String date) {
        localDB.setWeatherInfoStatus("wait");
        send("getWeatherInfo", new String[]{"type", type, "currentDateTime", date}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                localDB.setWeatherInfo(response);
                localDB.setWeatherInfoStatus("ok");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setWeatherInfoStatus(null);
            }
        });
    }

    // context is the caller's; the pie is drawn by a DynamicDialog of this activity, which can show the slices' dialogs
    public void getLivePiechart(final PieChart pieChart, final String category, String date, final Context context, String click) {
        // The status becomes "ok" only after both stores and the drawing below have run.
        localDB.setLivePiechartStatus("wait");
        send("getLivePiechart", new String[]{"category", category, "currentDateTime", date}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                localDB.setLivePiechart(response);
                // The same answer is stored in both slots.
                localDB.setLivePiechartForOtherCategory(response);
                // Both slots are written before the dialog is created, so anything it reads from
                // DataStorage already holds this answer.
                new DynamicDialog(VolleyRequests.this.context).showPieCharts(pieChart, category, context);
                localDB.setLivePiechartStatus("ok");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setLivePiechartStatus(null);
            }
        });
    }

    // idLabel is "label/deviceId"; period is "day", "month" or "year"
    public void getLiveLinechart(final String idLabel, String date, final String period) {
        localDB.setLiveLinechartStatus("wait");
        // The device id is the part after the slash: "Incomer A/A1" sends device_id=A1. An idLabel
        // without a slash throws ArrayIndexOutOfBoundsException here, before any request is
        // queued.
        send("getDeviceSeries", new String[]{"device_id", idLabel.split("/")[1], "period", period, "currentDateTime", date}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                localDB.setLiveLinechart(response);
                // A day series is shown in a line chart titled with the part before the slash; any
                // other period is shown in a bar chart.
                if (period.equals("day")) {
                    new DynamicDialog(context).showGraphLinechartUsingPiechart(period, idLabel.split("/")[0]);
                } else {
                    new DynamicDialog(context).showGraphBarchartUsingPiechart(period, period);
                }
                localDB.setLiveLinechartStatus("ok");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                localDB.setLiveLinechartStatus(null);
            }
        });
    }

    /**
     * Stores the answer only, with no status and no dialog. A failed request leaves the previously
     * stored answer in place.
     */
    public void getLinechartUsingPiechart(String type, String date, String label, String group, String pieChartName) {
        send("getLinechartUsingPiechart", new String[]{"type", type, "currentDateTime", date, "label", label, "group", group, "pie", pieChartName},
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        localDB.setLinechartUsingPiechart(response);
                    }
                }, nothingToUndo);
    }

    /**
     * Same as getLinechartUsingPiechart, but for the bar-chart operation and its own slot.
     */
    public void getbarchartUsingPiechart(String type, String date, String label, String group, String pieChartName) {
        send("getbarchartUsingPiechart", new String[]{"type", type, "currentDateTime", date, "label", label, "group", group, "pie", pieChartName},
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        localDB.setBarchartUsingPiechart(response);
                    }
                }, nothingToUndo);
    }

    // the tile's category: kW imported and exported through the day, shown in a line chart titled after the tile
    public void getTopbarLineGraph(String category, String date, final String title) {
        // Stores the answer before opening the dialog titled with title; a failed request opens
        // nothing.
        send("getTopbarLineGraph", new String[]{"category", category, "currentDateTime", date}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                localDB.setTopbarLineGraph(response);
                new DynamicDialog(context).showTopbarLineGraph(title);
            }
        }, nothingToUndo);
    }

    // the tile's category: kWh of each day of the month, shown in a bar chart titled after the tile
    public void getTopbarBarGraph(String category, String date, final String title) {
        // Stores the answer first and then opens the bar-chart dialog; a failed request opens
        // nothing.
        send("getTopbarBarGraph", new String[]{"category", category, "currentDateTime", date}, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                localDB.setTopbarBarGraph(response);
                new DynamicDialog(context).showTopbarBarGraph(title);
            }
        }, nothingToUndo);
    }
}
