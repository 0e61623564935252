/*
 * Adapts a JSON array of machine records to rows, each with a status icon, the device name and a
 * pie chart of its piedata slices. Tapping a row's graph icon fetches that device's readings and
 * shows them as a line chart in a dialog. The context field is set in the ViewHolder constructor
 * and then used by binding, the loader dialog and that chart dialog. Rows are marked not
 * recyclable, and each position gets its own view type.
 */
package com.valsaro.www.eozimlabs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.valsaro.www.eozimlabs.requests.AppController;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Pichartviews extends RecyclerView.Adapter<Pichartviews.ViewHolder> implements View.OnClickListener{
    private DynamicDialog dynamicDialog;
    RequestQueue mQueue;
    /**
     * Set from the item view in each ViewHolder constructor. A holder is always created before it
     * is bound, so context is set by the time onBindViewHolder runs.
     */
    Context context;
    private Context mContext;
    private String[] data;
    ArrayList<String> arrayLists=new ArrayList<String>();
    RecyclerView recyclerView,recycle;
    private JSONObject json;
    PieChart piechart;
    CombinedChart combinedChart;
    View view;

    ImageView calender,ivShowLine,ivShowpie;
    CardView card_pie,card_line;
    public DataStorage dataStorage ;
    JSONArray listRecive=new JSONArray();
    JSONArray livePieData=new JSONArray();

    /**
     * listRecive elements need device_name, eff, device_id, status, date and a piedata array. The
     * recycle argument is stored but not read in this class.
     */
    public Pichartviews( JSONArray listRecive, RecyclerView recycle) {
        this.listRecive = listRecive;
        this.recycle= recycle;
        Log.d("ContentValues", "data1" + listRecive);
    }
    @Override
    public Pichartviews.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pichartview, parent, false);
        Pichartviews.ViewHolder listgroup = new Pichartviews.ViewHolder(view);
        return listgroup;
    }

    @Override
    public void onBindViewHolder(final Pichartviews.ViewHolder holder, int position) {
        String eff=null,device_name = null,device_id=null,status = null;
        // Loads the drawable and discards it. A null context would fail here first.
        context.getResources().getDrawable(R.drawable.ic_power_settings_new_black_24dp);
        try {
            // If any field is missing, the exception is printed and the row still binds with null
            // values. With status null the icon falls through to black, and with device_name null
            // the label is empty.
            JSONObject object1 = listRecive.getJSONObject(position);
            device_name=object1.getString("device_name");
            eff=object1.getString("eff");
            device_id=object1.getString("device_id");
            status=object1.getString("status");
            JSONArray piejsonArray=object1.getJSONArray("piedata");
            // Showpiechart runs only after all four string fields are read, so a missing field
            // also leaves that row's pie empty.
            Showpiechart(piejsonArray,holder);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A status of exactly "0" shows the red power icon, and every other value, including null,
        // shows the black one.
        if ("0".equals(status)) {
            holder.mStatus.setImageResource(R.drawable.ic_power_settings_new_red_24dp);
        }else {
            holder.mStatus.setImageResource(R.drawable.ic_power_settings_new_black_24dp);
        }
        // A new loader is made per bind and shared by the click handler and the request callbacks.
        // If several rows are bound before a tap, the field points at the last one made.
        dynamicDialog = new DynamicDialog(context);
        holder.tvSelectedPie.setText(device_name);
        final int finalPosition = position;
        holder.pie_graph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String deviceId,deviceName,date;
                dynamicDialog.showLoader();

                try {
                    // Reads the row again at tap time from the stored position. If device_id,
                    // device_name or date is missing, the loader is hidden and nothing is
                    // requested.
                    JSONObject listRecive_jsonObject = listRecive.getJSONObject(finalPosition);
                    deviceId=listRecive_jsonObject.getString("device_id");
                    deviceName=listRecive_jsonObject.getString("device_name");
                    date=listRecive_jsonObject.getString("date");
                    getLinechartData(deviceId,deviceName,date);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dynamicDialog.hideLoader();
                }
            }
        });

    }
    /**
     * Sends a GET request for one device's readings and turns them into line entries: the x value
     * is the reading's index and the y value is its "value". dt_time strings become the x-axis
     * labels.
     */
    public void getLinechartData(String deviceId, final String device_name, String date) {
        mQueue = AppController.getInstance().getRequestQueue();
        // The device id and date are URI-encoded as path segments, so spaces or slashes in them
        // cannot split the path.
        String url = AppController.portalBase()+"/api/analytics/productivity/feeder/"+Uri.encode(deviceId)+"/"+Uri.encode(date)+"/current";
        Log.d("piedatastatust",url);
        final List<Entry> yAxisData = new ArrayList<>();
        StringRequest stringRequest = new StringRequest( Request.Method.GET,url, new Response.Listener<String>() {
            @Override
            public void onResponse (String response) {
                try {
                    dynamicDialog.hideLoader();
                    JSONObject jsonResponse = new JSONObject(response);
                    // Each element of "data" needs a numeric "value" string and a dt_time
                    // containing a space. A non-numeric value or a dt_time without a space throws,
                    // which shows the "No Data Available" toast.
                    final String[] calData = new String[jsonResponse.getJSONArray("data").length()];
                    for (int i = 0;i<jsonResponse.getJSONArray("data").length();i++){

                        yAxisData.add(new Entry(i,Float.parseFloat(jsonResponse.getJSONArray("data").getJSONObject(i).getString("value"))));

                        String keys = jsonResponse.getJSONArray("data").getJSONObject(i).getString("dt_time");
                        String get_new_keys[]=keys.split(" ");

                        // Keeps only the text after the first space of dt_time, so "X Y" is stored
                        // as "Y" and labels point n on the axis.
                        calData[i]= get_new_keys[1];
                    }
                    // The loader is already hidden at the start of onResponse, so a failed parse
                    // needs no extra hide.
                    ShowLineChart(yAxisData,calData,device_name);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "No Data Available", Toast.LENGTH_SHORT).show();
                }
            };
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                        dynamicDialog.hideLoader();
                    }
                });

        mQueue.add(stringRequest);

    }
    /**
     * Shows a cancelable dialog with the line chart. The views are looked up only after show(),
     * because an AlertDialog creates its content view then and findViewById would return null
     * before that.
     */
    public void ShowLineChart(List<Entry>yAxisData,final String[]calData,final String device_name){
        final AlertDialog alertDialog1 = new AlertDialog.Builder(context)
                .setView(R.layout.sheetingline_graph)
                .setCancelable(true)
                .create();
        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog1.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        alertDialog1.show();
        LineChart mChart = (LineChart) alertDialog1.findViewById(R.id.barChart);
        TextView machine_name=(TextView) alertDialog1.findViewById(R.id.machine_name);
        ImageView ivCloseDialog=(ImageView) alertDialog1.findViewById(R.id.ivCloseDialog);
        machine_name.setText(device_name);
        // Plots a single black series labelled "CT" on the left axis, without point circles and
        // with value text turned off below.
        LineDataSet set1 = new LineDataSet(yAxisData, "CT");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawCircles(false);
        set1.setValueTextSize(20f);
        set1.setColor(Color.BLACK);
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(false);
        final IAxisValueFormatter mformetter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is truncated to an index into calData. Granularity 1 keeps labels
                // on whole steps 0, 1, 2…, which match the entry x values.
                return calData[(int) value];

            }
        };
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog1.dismiss();
            }
        });
        mChart.getXAxis().setGranularity(1f);
        mChart.getXAxis().setValueFormatter(mformetter);
        mChart.getXAxis().setLabelRotationAngle(-25f);
        // Only horizontal zoom is allowed: Y scaling and pinch zoom are both turned off.
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);
        mChart.getLegend().setTextSize(8);
        mChart.getXAxis().setTextSize(8);
        mChart.getAxisLeft().setTextSize(8);
        mChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        mChart.setData(lineData);
        mChart.invalidate();
        mChart.getDescription().setEnabled(false);
        mChart.getAxisRight().setDrawLabels(false);
        mChart.animateXY(1200, 1200); //1.2sec
    }
    /**
     * Builds one slice per element of jsonObjects in array order, paired with its "lable" text. A
     * parse error stops the loop, and the slices built so far are still drawn.
     */
    private void Showpiechart(JSONArray jsonObjects, final ViewHolder holder){
        ArrayList xVals = new ArrayList();
        ArrayList yvals = new ArrayList();
        try {

            for(int j = 0;j<jsonObjects.length();j++){

                yvals.add(j, new PieEntry(Float.parseFloat(jsonObjects.getJSONObject(j).getString("value"))));
                xVals.add(jsonObjects.getJSONObject(j).getString("lable"));

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        PieDataSet dataSet = new PieDataSet(yvals, "");
        holder.piechart.setDrawHoleEnabled(true);
        holder.piechart.setTransparentCircleRadius(10);
        holder.piechart.setHoleRadius(7);

        holder.piechart.getDescription().setText("Acme Works");
        // Slice colors are assigned in order and repeat cyclically. With the two slices from PMS,
        // the first slice is green and the second is red.
        dataSet.setColors(Color.rgb(0,140,0),Color.rgb(255,4,0),Color.rgb(255,174,0),Color.rgb(255,4,0),Color.rgb(51, 181, 229),Color.rgb(170, 102, 204),Color.rgb(0,123,255),Color.rgb(0, 20, 255),Color.rgb(52,58,64),Color.rgb(192,192,192));
        Legend legend = holder.piechart.getLegend();
        legend.setEnabled(true);
        legend.setForm(Legend.LegendForm.NONE);
        legend.setWordWrapEnabled(true);
        // laying out labels using below code
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLinePart1OffsetPercentage(92f);
        dataSet.setValueLinePart1Length(0.8f);
        dataSet.setValueLinePart2Length(0.1f);
        PieData pieData = new PieData(dataSet);
        pieData.setValueTextSize(8f);
        pieData.setValueTextColor(Color.DKGRAY);
        // PieData.setValueFormatter applies the percent formatter to every data set. The data-set
        // formatter set next replaces it for this set, so that one decides what text is drawn.
        pieData.setValueFormatter(new PercentFormatter());
        //replace float value with custom class
        final DecimalFormat mFormat = new DecimalFormat("###,###,##0");
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Maps an entry back to its label by position in yvals. For value 42.6 on the
                // running_time slice this gives "running_time (43 min)", because the first word of
                // a label without spaces is the whole label, and the format rounds to a whole
                // number.
                int i = yvals.indexOf(entry);
                return xVals.get(i).toString().split(" ")[0]+ " (" + mFormat.format(value)+" min)";
            }
        });
        // Setting the data a second time repeats the same state.
        holder.piechart.setData(pieData);
        holder.piechart.invalidate();

        holder.piechart.setData(pieData);
        holder.piechart.invalidate();

    }

    @Override
    public int getItemCount() {
        return listRecive.length();
    }
    /**
     * A different view type per position, together with setIsRecyclable(false), means no row view
     * is reused for another position. Each bind therefore works on a fresh holder.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Maps the literal string "null" to "0" and returns any other value unchanged.
     */
    public String isNull(String key){

        if("null".equals(key))
            key = "0";
        return key;
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Wires up one row's views. It also assigns the adapter-level fields ivShowLine, card_pie,
     * card_line, combinedChart and context, so those fields always refer to the most recently
     * created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mStatus;
        TextView pie_eff,pie_jobs,ic_date_calender,tvSelectedPie,chkbtn,kwh_job,machine_state;
        CardView pie_status;
        TextView pms_eff;

        ImageView pie_graph;
        PieChart piechart;


        public ViewHolder(View itemView) {
            super(itemView);
            ivShowLine = itemView.findViewById(R.id.ivShowLine);
            pie_graph= (ImageView) itemView.findViewById(R.id.pie_graph);
            piechart=(PieChart) itemView.findViewById(R.id.piechart);

            card_pie = itemView.findViewById(R.id.card_pie);
            tvSelectedPie = itemView.findViewById(R.id.tvSelectedPie);
            card_line = itemView.findViewById(R.id.card_line);
            chkbtn=(TextView)itemView.findViewById(R.id.chkbtn);
            mStatus=(ImageView)itemView.findViewById(R.id.status);
            combinedChart = itemView.findViewById(R.id.barChart);

            itemView.setClickable(true);
            itemView.setFocusableInTouchMode(true);
            // The chkbtn view keeps its layout space but is never shown.
            chkbtn.setVisibility(View.INVISIBLE);
            setIsRecyclable(false);
            context=itemView.getContext();

        }

    }

}
