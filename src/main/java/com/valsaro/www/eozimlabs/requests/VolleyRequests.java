package com.valsaro.www.eozimlabs.requests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.PieChart;
import com.valsaro.www.eozimlabs.DashboardActivity;
import com.valsaro.www.eozimlabs.DataStorage;
import com.valsaro.www.eozimlabs.DynamicDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Consumer;

public class VolleyRequests {

    private Context context;
    private DataStorage localDB;

    public VolleyRequests(Context context) {
        this.context = context;
        this.localDB = new DataStorage(context);
    }

    // Sends one operation to the server's getLiveData.php, in the pattern of DashboardActivity.HeatMapGraphData.
    // The parameters are name/value pairs; the listener gets the trimmed answer; onError runs when the request fails.
    private void send(String operation, String[] parameters, Response.Listener<String> listener, Runnable onError) {
        Uri.Builder url = Uri.parse(AppController.serverBase() + "/ems_zim_lab/www/server/getLiveData.php").buildUpon()
                .appendQueryParameter("operation", operation);
        for (int i = 0; i < parameters.length; i += 2) {
            url.appendQueryParameter(parameters[i], parameters[i + 1]);
        }
        StringRequest strReq = new StringRequest(Request.Method.POST, url.toString(), response -> listener.onResponse(response.trim()), error -> {
            VolleyLog.d("ContentValues", "Error: " + error.getMessage());
            onError.run();
        });
        strReq.setShouldCache(false);
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, operation);
    }

    // As send, with the operation's DataStorage status: set while asking, so that DashboardActivity's loop
    // doesn't ask twice, "ok" once the answer is handled, and cleared again on an error.
    private void ask(String operation, String[] parameters, Consumer<String> status, Response.Listener<String> listener) {
        status.accept("wait");
        send(operation, parameters, response -> {
            listener.onResponse(response);
            status.accept("ok");
        }, () -> status.accept(null));
    }

    public void checkLogin(String user, String pass, boolean remember) {
        send("checkLogin", new String[]{"user", user, "pass", pass}, response -> {
            try {
                JSONObject answer = new JSONObject(response);
                if (answer.getString("status").equals("ok")) {
                    localDB.setLoginDetails(user, remember ? pass : "");
                    context.startActivity(new Intent(context, DashboardActivity.class));
                    ((Activity) context).finish();
                } else {
                    Toast.makeText(context, answer.getString("message"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, () -> { });
    }

    public void getCurrentDateTime() {
        ask("getCurrentDateTime", new String[]{}, localDB::setCurrentDateTimeStatus, localDB::setCurrentDateTime);
    }

    public void getCheckDateChange(String currentDate) {
        send("getCurrentDateTime", new String[]{}, response -> {
            if (!response.equals(currentDate)) {
                localDB.setCurrentDateTime(response);
            }
        }, () -> { });
    }

    public void getAllAvailableDates() {
        ask("getAllAvailableDates", new String[]{}, localDB::setAllAvailableDatesStatus, localDB::setAllAvailableDates);
    }

    public void getTopbarToday(String type, String date) {
        ask("getTopbar", new String[]{"type", type, "currentDateTime", date}, localDB::setTopbarTodayStatus, localDB::setTopbarToday);
    }

    public void getTopbarPreviousDay(String type, String date) {
        ask("getTopbar", new String[]{"type", type, "currentDateTime", date}, localDB::setTopbarPreviousDayStatus, localDB::setTopbarPreviousDay);
    }

    public void getWeatherInfo(String type, String date) {
        ask("getWeatherInfo", new String[]{"type", type, "currentDateTime", date}, localDB::setWeatherInfoStatus, localDB::setWeatherInfo);
    }

    // context is the caller's; the pie is drawn by a DynamicDialog of this activity, which can show the slices' dialogs
    public void getLivePiechart(PieChart pieChart, String category, String date, Context context, String click) {
        ask("getLivePiechart", new String[]{"category", category, "currentDateTime", date}, localDB::setLivePiechartStatus, response -> {
            localDB.setLivePiechart(response);
            localDB.setLivePiechartForOtherCategory(response);
            new DynamicDialog(this.context).showPieCharts(pieChart, category, context);
        });
    }

    // idLabel is "label/deviceId"; period is "day", "month" or "year"
    public void getLiveLinechart(String idLabel, String date, String period) {
        ask("getDeviceSeries", new String[]{"device_id", idLabel.split("/")[1], "period", period, "currentDateTime", date}, localDB::setLiveLinechartStatus, response -> {
            localDB.setLiveLinechart(response);
            if (period.equals("day")) {
                new DynamicDialog(context).showGraphLinechartUsingPiechart(period, idLabel.split("/")[0]);
            } else {
                new DynamicDialog(context).showGraphBarchartUsingPiechart(period, period);
            }
        });
    }

    public void getLinechartUsingPiechart(String type, String date, String label, String group, String pieChartName) {
        send("getLinechartUsingPiechart", new String[]{"type", type, "currentDateTime", date, "label", label, "group", group, "pie", pieChartName},
                localDB::setLinechartUsingPiechart, () -> { });
    }

    public void getbarchartUsingPiechart(String type, String date, String label, String group, String pieChartName) {
        send("getbarchartUsingPiechart", new String[]{"type", type, "currentDateTime", date, "label", label, "group", group, "pie", pieChartName},
                localDB::setBarchartUsingPiechart, () -> { });
    }

    // the tile's category: kW imported and exported through the day, shown in a line chart titled after the tile
    public void getTopbarLineGraph(String category, String date, String title) {
        send("getTopbarLineGraph", new String[]{"category", category, "currentDateTime", date}, response -> {
            localDB.setTopbarLineGraph(response);
            new DynamicDialog(context).showTopbarLineGraph(title);
        }, () -> { });
    }

    // the tile's category: kWh of each day of the month, shown in a bar chart titled after the tile
    public void getTopbarBarGraph(String category, String date, String title) {
        send("getTopbarBarGraph", new String[]{"category", category, "currentDateTime", date}, response -> {
            localDB.setTopbarBarGraph(response);
            new DynamicDialog(context).showTopbarBarGraph(title);
        }, () -> { });
    }
}
