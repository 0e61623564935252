/*
 * Activity that fetches hourly heat-map rows from the server and draws them with AnyChart.
 * onCreate inflates the layout, finds the chart view and calls HeatMapGraphData. That method posts
 * a Volley request whose URL carries the CurrentDateTime stored by DataStorage. The response
 * callback turns each row of heatmap.data into a coloured entry through ScaleOfColors, then passes
 * the list to HeatMapGraph, which configures the chart and attaches it to the view. A malformed
 * response shows a toast; a network error is only logged.
 */
package com.valsaro.www.eozimlabs;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.HeatDataEntry;
import com.anychart.chart.common.listener.Event;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.charts.HeatMap;
import com.anychart.core.ui.Title;
import com.anychart.enums.SelectionMode;
import com.anychart.graphics.vector.SolidFill;
import com.anychart.scales.OrdinalColor;
import com.valsaro.www.eozimlabs.requests.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeatMapgraph extends AppCompatActivity {
    /**
     * Assigned in onCreate before the request is sent. The response callback draws into it through
     * HeatMapGraph.
     */
    AnyChartView anyChartView;
    OrdinalColor ordinalColor;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heat_mapgraph);
        Log.d("title123","hello");

        anyChartView = (AnyChartView) findViewById(R.id.any_chart_view);
        HeatMapGraphData();
    }


    public  void HeatMapGraphData() {
        final String TopbarLineGraphTag = "TopbarLineGraph";
        // Cancels requests queued under this tag through AppController, before the new request is
        // added under the same tag at the end of this method.
        AppController.getInstance().cancelPendingRequests(TopbarLineGraphTag);
        // The query uses the CurrentDateTime last stored by DataStorage, which is "" if none was
        // stored. Uri.encode escapes characters such as spaces and colons before the value goes
        // into the URL.
        String HeatMapData = AppController.serverBase()+"/ems_zim_lab/www/server/getLiveData.php?operation=updateDashboard&type=onLoad&currentDateTime="+Uri.encode(new DataStorage(this).getCurrentDateTime());
        StringRequest strReq = new StringRequest(Request.Method.POST, HeatMapData, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    response = response.trim();
                    Log.d("title123", response);
                    JSONObject jsonObject = new JSONObject(response);
                    // The expected shape is {"heatmap":{"data":{"rowCount":N,"1":{...},...}}}. Any
                    // missing key throws JSONException, which leads to the "No Data Available"
                    // toast.
                    JSONObject jsonObject1= jsonObject.getJSONObject("heatmap");
                    JSONObject object = jsonObject1.getJSONObject("data");
                    int count = object.getInt("rowCount");

                    List<DataEntry> values1 = new ArrayList<>();

                    // rows are keyed "1".."rowCount" and are added in reverse order
                    while(count > 0) {
                        // With rowCount 3, this reads "3", then "2", then "1". With rowCount 0 the
                        // loop is skipped and an empty chart is drawn.
                        JSONObject jsonObject2  = object.getJSONObject(""+count);
                        // The server sends minutes as a string. It is parsed to an int and used
                        // both as the cell's heat value and to pick its fill colour.
                        int minutes = Integer.parseInt(jsonObject2.getString("minutes"));
                       Log.d("title123",""+minutes);

                        // x is the hour, y is the row title (shown as "Machine" in the tooltip),
                        // heat is the minutes, and fill is the band colour.
                        values1.add(new CustomHeatDataEntry(jsonObject2.getString("hour"), jsonObject2.getString("title"),Integer.parseInt(jsonObject2.getString("minutes")), ScaleOfColors(minutes)));
                        count = count-1;
                    }

                        // A new chart is built from the full list on every successful response.
                        HeatMapGraph(values1);

                }
                catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HeatMapgraph.this, "No Data Available", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            // A failed request is only logged, with no toast, so the chart view stays empty.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Log error
                VolleyLog.d("ContentValues", "Error: " + error.getMessage());

            }
        }) {
            // No body parameters are sent. Every input travels in the query string of the URL.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // Caching is off, so each load goes to the server. The retry policy allows a 15-second
        // timeout with Volley's default retry count and backoff multiplier.
        strReq.setShouldCache(false);
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, TopbarLineGraphTag);
    }

    /**
     * Adds a per-cell "fill" value so each cell takes its colour from ScaleOfColors.
     */
    private class CustomHeatDataEntry extends HeatDataEntry {

        CustomHeatDataEntry(String x, String y, Integer heat, String fill) {
            super(x, y, heat);
            setValue("fill", fill);
        }

    }
    public void HeatMapGraph(List<DataEntry> values1) {

        HeatMap heatMap = AnyChart.heatMap();

        heatMap.hovered().stroke("6 #fff").fill(new SolidFill("#ff0000",1d)).labels("{ fontColor: '#fff' }");
        // Turning selection off keeps taps from leaving cells in a selected state.
        heatMap.interactivity().selectionMode(SelectionMode.NONE);
        heatMap.title().enabled(true);
        Title title = heatMap.title().text("Hourly Machine Performance");
        title.padding(0d,0d,20d,0d);
        heatMap.labels().enabled(true);
        // The label is floor(heat / 15), capped at 3. Heat 10 gives 0 ("Low"), heat 40 gives 2
        // ("High"), and heat 60 gives 4, capped to 3 ("Extreme").
        heatMap.labels().minFontSize(2d).adjustFontSize("2").format("function() {\n" +
                "      var namesList = [\"Low\", \"Medium\", \"High\", \"Extreme\"];\n" +
                "      return namesList[Math.min(3, Math.floor(this.heat / 15))];\n" +
                "    }");
        heatMap.yAxis(0).labels().padding(0D,1D,0D,0D);
        heatMap.yAxis(0).ticks(false);
        heatMap.xAxis(0).ticks(false);
        heatMap.xScroller(true);
        heatMap.yAxis(0).labels().fontSize(6D);

        heatMap.tooltip().title().useHtml(true);
        // The tooltip title is always the same text. The body shows the cell's y value after
        // "Machine: ".
        heatMap.tooltip().useHtml(true).titleFormat("function() {\n" +
                "      var namesList = [\"\", \"\", \"\", \"\"];\n" +
                "      return  'Hourly Machine Performance';\n" +
                "    }" ).format("function () {\n" +
                "            return'<br/>' +\n" +
                "           '<span style=\"color: #CECECE\">Machine: </span>' + this.y;\n" +
                "   }");
        // Both click listeners, this one and the next, show the same toast.
        heatMap.tooltip().useHtml(true).setOnClickListener(new ListenersInterface.OnClickListener() {
            @Override
            public void onClick(Event event) {
                Toast.makeText(HeatMapgraph.this.getApplicationContext(), "Hello Javatpoint", Toast.LENGTH_SHORT).show();
            }
        });
        heatMap.setOnClickListener(new ListenersInterface.OnClickListener() {
            @Override
            public void onClick(Event event) {
                Toast.makeText(HeatMapgraph.this.getApplicationContext(), "Hello Javatpoint", Toast.LENGTH_SHORT).show();
            }
        });

        // The data must be set on the chart before the chart is handed to the view below.
        heatMap.data(values1);

        anyChartView.setChart(heatMap);

    }

    /**
     * Maps minutes to one of 20 hex colours, in 3-minute bands up to 60. For example, 10 falls in
     * the band above 9 and up to 12 and gives "#d01801".
     */
    public static  String ScaleOfColors(int minutes){

        String colorValue = "";
        // Zero and negative values also fall in this first band.
        if(minutes <= 3) {
            colorValue = "#f60501";
        }
        else if(minutes >3 && minutes<= 6){
            colorValue = "#e90b01";
        }

        else if(minutes >6 && minutes<= 9){
            colorValue = "#dd1201";
        }
        else if(minutes >9 && minutes<= 12){
            colorValue = "#d01801";
        }
        else if(minutes >12 && minutes<= 15){
            colorValue = "#c31e01";
        }
        else if(minutes >15 && minutes<= 18){
            colorValue = "#b72601";
        }
        else if(minutes >18 && minutes<= 21){
            colorValue = "#aa2c01";
        }
        else if(minutes >21 && minutes<= 24){
            colorValue = "#9e3201";
        }
        else if(minutes > 24 && minutes<= 27){
            colorValue = "#913801";
        }
       else if(minutes > 27 && minutes<= 30){
        colorValue = "#843e01";
       }

        else if(minutes > 30 && minutes<= 33){
            colorValue = "#774401";
        }
        else if(minutes > 33 && minutes<= 36){
            colorValue = "#674c01";
        }
        else if(minutes > 36 && minutes<= 39){
            colorValue = "#5e5101";
        }

        else if(minutes > 39 && minutes<= 42){
            colorValue = "#4d5901";
        }

        else if(minutes > 42 && minutes<= 45){
            colorValue = "#455d01";
        }

        else if(minutes > 45 && minutes<= 48){
            colorValue = "#386401";
        }

        else if(minutes > 48 && minutes<= 51){
            colorValue = "#2c6a01";
        }

        else if(minutes > 51 && minutes<= 54){
            colorValue = "#1f7101";
        }

        else if(minutes > 54 && minutes<= 57){
            colorValue = "#137701";
        }

        else if(minutes > 57 && minutes<= 60){
            colorValue = "#057e01";
        }
            // Values above 60 match no band and return "", which becomes the cell's fill.
            return colorValue;
    }
}
