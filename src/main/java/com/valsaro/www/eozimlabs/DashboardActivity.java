/*
 * Runs a live energy dashboard screen that asks a request helper to fetch the server date-time,
 * per-category top-bar figures and pie-chart data, then waits for the answers to appear in a local
 * DataStorage. The waiting is a Handler loop: runRequests fires any request whose stored status is
 * still empty, then reposts itself until the top-bar and line data are present, and then calls
 * showAllData once to fill the views. init must clear every stored value and status before the
 * first runRequests, and the refresh button clears the live ones again before restarting the loop.
 * Tapping pie cards or top-bar items starts category-specific requests. A heat-map request is
 * built here directly with Volley and its result is drawn in a dialog.
 */
package com.valsaro.www.eozimlabs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import com.anychart.charts.HeatMap;
import com.anychart.graphics.vector.SolidFill;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.valsaro.www.eozimlabs.requests.AppController;
import com.valsaro.www.eozimlabs.requests.VolleyRequests;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives both pie-slice selections (onValueSelected) and view clicks (onClick), so each pie card
 * and top-bar item registered in init routes its taps back here.
 */
public class DashboardActivity extends  FragmentActivity implements OnChartValueSelectedListener, View.OnClickListener{


    private VolleyRequests volleyRequests;
    private Boolean isRefreshed=true;

    private BottomNavigationView bottomNavigationView;
    /**
     * Dashboard opens the PMS screen and closes this one, logout opens the login screen and closes
     * this one, and refresh restarts the polling loop from a cleared state.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:
           productivityactivity();
                    return true;

                // Refresh must clear the live statuses before the loop runs, because runRequests
                // only fires a request while its status is empty; the 100 ms post lets the loader
                // appear first.
                case R.id.navigation_refresh:
                    isRefreshed=true;
                    dynamicDialog.showLoader();
                    makeEmptyForLiveRequests();
                    handler.postDelayed(looperRunnable,100);
                    return true;
                case R.id.navigation_logout:
                    Intent intentRefresh = new Intent(DashboardActivity.this, LoginActivity.class);
                    startActivity(intentRefresh);
                    finish();
                    return true;
            }
            return false;
        }
    };


    private TextView tvDate,currentTime;
    private LineChart lineChart;
    private Context contextDashboard;
    /**
     * Last date parsed by runRequests from the stored server date-time string.
     */
    Date d;
    private DataStorage localDB;
    private LinearLayout llTopBSEWA_line,llTopBCOOLING_line,llTopBCRITICAL_line,llTopBOTHERS_line,llTopBENERGY_line;
    private LinearLayout llTopBSEWA_bar,llTopBCOOLING_bar,llTopBCRITICAL_bar,llTopBOTHERS_bar,llTopBENERGY_bar;
    private CardView card_transformers_pie,card_floor_pie,card_others_pie,card_critical_pie,card_totalkw_line;
    private CardView BtnEms,BtnPms;

    private TextView tvSelectedPie;

    private DynamicDialog dynamicDialog;
    /**
     * Created during activity construction, so it posts looperRunnable to that thread's looper and
     * every poll touches views from the same thread.
     */
    final Handler handler = new Handler();

    private static final int NUM_PAGES = 4;
    private static String STRING_GLALL="GL-ALL";
    private static String STRING_LINEUSINGPIE="G-LineUsingPie";
    private static String STRING_TODAY="live";
    private static String STRING_PREVIOUSDAY="previousDay";

    private String currentDate="";

    /**
     * Label shown above the pie chart as "<name>(kWh)"; onClick and showAllData overwrite it to
     * match the selected card.
     */
    private String selectedPieName="Transformers";

    private LinearLayout Replace ;
    Fragment productivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The application context is kept for the pie requests, so they do not hold this activity.
        contextDashboard = getApplicationContext();

        BottomNavigationView navView = findViewById(R.id.navigation);

        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        Replace=findViewById(R.id.replace);

        volleyRequests=new VolleyRequests(this);


        // init resets the stored data and wires the views, and it must finish before runRequests
        // reads statuses and touches the pie cards.
        init();

        runRequests();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending poll so runRequests cannot run after the activity's views are gone.
        handler.removeCallbacks(looperRunnable);
        super.onDestroy();
    }



    /**
     * Clears every cached response and its status in DataStorage, so values left from an earlier
     * session cannot satisfy the readiness checks in runRequests, and sets the selected pie index
     * to the first category.
     */
    private void init(){
        localDB=new DataStorage(this);

        localDB.setCurrentDateTime(null);
        localDB.setAllAvailableDates(null);
        localDB.setTopbarToday(null);
        localDB.setTopbarPreviousDay(null);
        localDB.setLiveLinechart(null);
        localDB.setLivePiechart(null);
        localDB.setWeatherInfo(null);

        localDB.setCurrentDateTimeStatus(null);
        localDB.setAllAvailableDatesStatus(null);
        localDB.setTopbarTodayStatus(null);
        localDB.setTopbarPreviousDayStatus(null);
        localDB.setLiveLinechartStatus(null);
        localDB.setLivePiechartStatus(null);
        localDB.setWeatherInfoStatus(null);

        // Index 0 selects "pieChart_1" in onValueSelected until a pie card is tapped.
        localDB.setPieChartIndex(0);

        tvDate    = (TextView) findViewById(R.id.tvDate);
        currentTime    = (TextView) findViewById(R.id.currentTime);

        // Starts in pie mode: the four pie cards are shown and the total-kW line card is hidden.
        addHorizontalList(0);

        card_transformers_pie= findViewById(R.id.card_transformers_pie);
        card_transformers_pie.setOnClickListener(this);

        card_floor_pie=  findViewById(R.id.card_floor_pie);
        card_floor_pie.setOnClickListener(this);

        card_others_pie=  findViewById(R.id.card_others_pie);
        card_others_pie.setOnClickListener(this);

        card_critical_pie=  findViewById(R.id.card_critical_pie);
        card_critical_pie.setOnClickListener(this);

        card_totalkw_line= findViewById(R.id.card_totalkw_line);
        card_totalkw_line.setOnClickListener(this);

        tvSelectedPie=(TextView) findViewById(R.id.tvSelectedPie);

        pieChart = (PieChart) findViewById(R.id.piechart);
        pieChart.setUsePercentValues(true);

        lineChart=(LineChart)findViewById(R.id.lineChart);

        llTopBSEWA_line=(LinearLayout)findViewById(R.id.SEWA_line);
        llTopBSEWA_bar=(LinearLayout)findViewById(R.id.SEWA_bar);

        llTopBCRITICAL_line=(LinearLayout)findViewById(R.id.CRITICAL_line);
        llTopBCRITICAL_bar=(LinearLayout)findViewById(R.id.CRITICAL_bar);

        llTopBCOOLING_line=(LinearLayout)findViewById(R.id.COOLING_line);
        llTopBCOOLING_bar=(LinearLayout)findViewById(R.id.COOLING_bar);

        llTopBOTHERS_line=(LinearLayout)findViewById(R.id.OTHERS_line);
        llTopBOTHERS_bar=(LinearLayout)findViewById(R.id.OTHERS_bar);

        llTopBSEWA_line.setOnClickListener(this);
        llTopBSEWA_bar.setOnClickListener(this);

        llTopBCRITICAL_line.setOnClickListener(this);
        llTopBCRITICAL_bar.setOnClickListener(this);

        llTopBCOOLING_line.setOnClickListener(this);
        llTopBCOOLING_bar.setOnClickListener(this);

        llTopBOTHERS_line.setOnClickListener(this);
        llTopBOTHERS_bar.setOnClickListener(this);

        dynamicDialog=new DynamicDialog(DashboardActivity.this);
        // The loader stays up until runRequests finds the data ready and hides it.
        dynamicDialog.showLoader();

        bottomNavigationView = findViewById(R.id.navigation);

        bottomNavigationView.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);






        // Greets the user with the "user" entry of the stored login details.
        showMsg("Welcome "+localDB.getLoginDetails().get("user"));

    }

    private void showMsg(String msg){
        Snackbar.make(findViewById(R.id.container), msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    /**
     * Hides all five cards first and then shows only one group: 0 shows the four pie cards, and
     * any other value shows the single line card.
     */
    private void addHorizontalList(int isLine){
            ((CardView)findViewById(R.id.card_transformers_pie)).setVisibility(View.GONE);
            ((CardView)findViewById(R.id.card_floor_pie)).setVisibility(View.GONE);
            ((CardView)findViewById(R.id.card_others_pie)).setVisibility(View.GONE);
            ((CardView)findViewById(R.id.card_critical_pie)).setVisibility(View.GONE);
            ((CardView)findViewById(R.id.card_totalkw_line)).setVisibility(View.GONE);

            if(isLine==0){
                ((CardView)findViewById(R.id.card_transformers_pie)).setVisibility(View.VISIBLE);
                ((CardView)findViewById(R.id.card_floor_pie)).setVisibility(View.VISIBLE);
                ((CardView)findViewById(R.id.card_others_pie)).setVisibility(View.VISIBLE);
                ((CardView)findViewById(R.id.card_critical_pie)).setVisibility(View.VISIBLE);
            }else{
                ((CardView)findViewById(R.id.card_totalkw_line)).setVisibility(View.VISIBLE);
            }

    }

    // Start //Pie Chart functions

    public  String[] pieChartNames={"pieChart_1","pieChart_2","pieChart_3","pieChart_4"};

    /**
     * The chart filled by showPieCharts and handed to every getLivePiechart call.
     */
    public PieChart pieChart;
    /**
     * Kept in step with xVals: entry i here is the slice whose label is xVals item i, and the
     * slice formatter relies on that pairing.
     */
    ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
    public ArrayList<String> xVals = new ArrayList<String>();

    /**
     * One polling step. It sends each live request whose stored status is still empty, shows the
     * date and time once known, and then either reposts itself (1000 ms while data is missing) or,
     * when data is ready and the loader is up, hides the loader, renders once with showAllData and
     * stops.
     */
    private void runRequests(){

        // Dims all pie cards; the first card is raised again below once a date is known.
        makeEmptyOpacityPie();
        int delayForLooper=1;


        Log.d("runRequests","dynamicDialog");

        // An empty status means the date-time request has not been sent yet; once it is sent,
        // later polls skip it.
        if(localDB.getCurrentDateTimeStatus().equals("")){
            volleyRequests.getCurrentDateTime();
        }

        currentDate=localDB.getCurrentDateTime();

        if(!currentDate.equals("")){
            try {
                // The stored value is expected as "<date> <time>" with unpadded hour, minute and
                // second; pattern "d" then prints the day of the month with no leading zero, for
                // example 5 rather than 05.
                SimpleDateFormat sdfin = new SimpleDateFormat("yyyy-MM-dd H:m:s");
                d = sdfin.parse(currentDate);
                sdfin.applyPattern("d");
                tvDate.setText(sdfin.format(d));
                // The time text is the part after the first space, shown exactly as stored.
                currentTime.setText(currentDate.split(" ")[1]);
            } catch (ParseException e) {
                e.printStackTrace();

            }

            if(localDB.getTopbarTodayStatus().equals("")){
                volleyRequests.getTopbarToday(STRING_TODAY,currentDate);
            }

            if(localDB.getLiveLinechartStatus().equals("")){
            }
            if(localDB.getLivePiechartStatus().equals("")){

                // "nonclick" marks this as the automatic load of the first category, unlike the
                // "onclick" loads started from the cards.
                volleyRequests.getLivePiechart(pieChart,"cat_1",currentDate,contextDashboard,"nonclick");


            }
            card_transformers_pie.setAlpha(1f);
        }

        //Continue making request
        if(localDB.getTopbarToday().equals("") || localDB.getLiveLinechartForOtherCategory().equals("")){
            // Missing top-bar or line data keeps the loop going once a second.
            delayForLooper=1000;
        }else{

            // The loader being up marks the first poll after the data arrived, so the render below
            // happens once per load or refresh.
            if(dynamicDialog.isShowing()){
                dynamicDialog.hideLoader();
                Log.d("runnable","dynamicDialog");



                bottomNavigationView.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);
                delayForLooper=0;
                // Read again so showAllData formats the date-time that came with the data just
                // received.
                currentDate=localDB.getCurrentDateTime();

            }
        }


        if(delayForLooper==0){
            try {
                // Any exception in rendering is logged, so a malformed response cannot crash the
                // poll.
                showAllData(currentDate);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Nothing is reposted on this branch; a later refresh restarts the loop.
            handler.removeCallbacks(looperRunnable);
        }else{
            handler.postDelayed(looperRunnable,delayForLooper);
        }


    }

    /**
     * Sends the date-change check with the old currentDate, which must happen before the value is
     * cleared below. It then empties the live statuses and values, so the next runRequests fetches
     * everything again. The date-time and available-dates entries are left as they are.
     */
    private void makeEmptyForLiveRequests(){

        volleyRequests.getCheckDateChange(currentDate);
        currentDate="";
        localDB.setTopbarTodayStatus(null);
        localDB.setTopbarPreviousDayStatus(null);
        localDB.setLiveLinechartStatus(null);
        localDB.setLivePiechartStatus(null);
        localDB.setWeatherInfoStatus(null);

        localDB.setTopbarToday(null);
        localDB.setTopbarPreviousDay(null);
        localDB.setLiveLinechart(null);
        localDB.setLivePiechart(null);
        localDB.setWeatherInfo(null);
    }


    /**
     * A single shared instance so removeCallbacks can cancel exactly the posts made by the loop.
     */
    final Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            runRequests();
        }
    };


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        String divId="";
        if(pieChartNames[localDB.getPieChartIndex()].equals(pieChartNames[0])){
            divId=pieChartNames[0]+"_drillDownPie";
        }
        if(pieChartNames[localDB.getPieChartIndex()].equals(pieChartNames[1])){
            divId=pieChartNames[1]+"_drillDownPie";
        }
        if(pieChartNames[localDB.getPieChartIndex()].equals(pieChartNames[2])){
            divId=pieChartNames[2]+"_drillDownPie";
        }
        if(pieChartNames[localDB.getPieChartIndex()].equals(pieChartNames[3])){
            divId=pieChartNames[3]+"_drillDownPie";
        }

        // A slice index beyond xVals throws here, and the exception is ignored, so no dialog
        // appears.
        try {
            dynamicDialog.showPieValue(xVals.get((int)h.getX()),divId ,"Level-1");
        }catch (Exception ex){

        }

    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

    /**
     * Expects "<date> <time>"; the time part is reformatted to 12-hour form, so "14:7:9" becomes
     * "02:07" followed by the locale's PM marker. If parsing fails, the raw time text is kept. The
     * top-bar values are written into their views, and the pie reload is started when the pie data
     * is ready.
     */
    private  void showAllData(String getDataDate){
        Log.d("getDataDate1",""+getDataDate);
        String timeOnly=getDataDate.split(" ")[1];

        Log.d("getDataDate", ""+timeOnly);

        SimpleDateFormat sdfin = new SimpleDateFormat("H:m:s");
        Date d;
        try {
            d = sdfin.parse(timeOnly);
            sdfin.applyPattern("hh:mm aa");
            timeOnly=sdfin.format(d);

        } catch (ParseException e) {

        }


        JSONObject jsonObjectData =null;
        try {
            // The outer "data" object holds another "data" field whose value is a JSON array
            // encoded as a string, so it is parsed a second time.
            jsonObjectData =new JSONObject(localDB.getTopbarToday()).getJSONObject("data");
            String resultsTxt  =jsonObjectData.getString("data");
            JSONArray jsonArray=new JSONArray(resultsTxt);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = new JSONObject(jsonArray.getString(i));

                Log.d("incomer","incomer"+jsonObject);

                // Each category fills its own views: INCOMER goes to the sewa views, PRODUCTION to
                // the cooling views, COOLING to the critical-load views and OTHERS to the others
                // views. Any other category is skipped.
                if(jsonObject.getString("category").equals("INCOMER")){

                    ((TextView) findViewById(R.id.sewakW)).setText(jsonObject.getString("kw"));
                    ((TextView) findViewById(R.id.sewakWhPrevDay)).setText(jsonObject.getString("yesterday_kwh"));
                    ((TextView) findViewById(R.id.sewakWh)).setText(jsonObject.getString("kwh"));
                }else  if(jsonObject.getString("category").equals("PRODUCTION")) {
                    ((TextView) findViewById(R.id.coolingkW)).setText(jsonObject.getString("kw"));
                    ((TextView) findViewById(R.id.coolingkWhPrevDay)).setText(jsonObject.getString("yesterday_kwh"));
                    ((TextView) findViewById(R.id.coolingkWh)).setText(jsonObject.getString("kwh"));

                }else  if(jsonObject.getString("category").equals("COOLING")) {
                    ((TextView) findViewById(R.id.criticalLoadkW)).setText(jsonObject.getString("kw"));
                    ((TextView) findViewById(R.id.criticalLoadkWhPrevDay)).setText(jsonObject.getString("yesterday_kwh"));
                    ((TextView) findViewById(R.id.criticalLoadkWh)).setText(jsonObject.getString("kwh"));

                }else  if(jsonObject.getString("category").equals("OTHERS")) {
                    ((TextView) findViewById(R.id.otherskW)).setText(jsonObject.getString("kw"));
                    ((TextView) findViewById(R.id.otherskWhPrevDay)).setText(jsonObject.getString("yesterday_kwh"));
                    ((TextView) findViewById(R.id.otherskWh)).setText(jsonObject.getString("kwh"));
                }





            }
        } catch (JSONException e) {
            // A parse failure stops the loop early, so rows after the bad one keep their old text,
            // but the time labels below are still set.
            e.printStackTrace();
        }


        ((TextView) findViewById(R.id.tvSewaCurrentTime)).setText(timeOnly);
        ((TextView) findViewById(R.id.tvOthersCurrentTime)).setText(timeOnly);
        ((TextView) findViewById(R.id.tvCoolingCurrentTime)).setText(timeOnly);
        ((TextView) findViewById(R.id.tvCriticalCurrentTime)).setText(timeOnly);
        ((TextView) findViewById(R.id.tvPowerCostTime)).setText(timeOnly);

        try {

            // The pie reload runs only when the stored pie status is "ok" and pie data exists. It
            // resets the selection to the first card and category, and setting the status to
            // "wait" keeps this condition false until the status changes again.
            if(localDB.getLivePiechartStatus().equals("ok") && !localDB.getLivePiechart().equals("")){
                makeEmptyOpacityPie();
                card_transformers_pie.setAlpha(1f);
                selectedPieName="Incomer";
                localDB.setPieChartIndex(0);
                volleyRequests.getLivePiechart(pieChart,"cat_1",currentDate,contextDashboard,"onclick");

                localDB.setLivePiechartStatus("wait");
            }
        }catch (Exception e){

        }

    }

    /**
     * Draws the total-kW line from the stored live line JSON. "data" holds "rowCount" and objects
     * keyed "0" to rowCount-1, each with "value" and "DT_TIME". With rowCount 3, the points are
     * (0,v0), (1,v1) and (2,v2), and the x labels are the time parts of the three DT_TIME strings.
     */
    private void  showLineCharts(){

        try {

            JSONObject obj = new JSONObject(localDB.getLiveLinechart());
            ArrayList<Entry> yVals = new ArrayList<Entry>();

            int rowCount=Integer.parseInt(obj.getJSONObject("data").get("rowCount").toString());
            String[] xValues = new String[rowCount];
            for (int i=0;i<rowCount;i++){
                float value=Float.parseFloat(obj.getJSONObject("data").getJSONObject(""+i).get("value").toString());
                yVals.add(new Entry(i, value));

                // The label is the text after the first space of DT_TIME, which assumes a "<date>
                // <time>" form.
                xValues[i]=obj.getJSONObject("data").getJSONObject(""+i).get("DT_TIME").toString().split(" ")[1];
            }

            LineDataSet set1 = new LineDataSet(yVals, "Total KW");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setDrawCircles(false);
            set1.setValueTextSize(20f);
            set1.setColor(Color.BLACK);

            List<ILineDataSet> lineDataSet = new ArrayList<ILineDataSet>();
            lineDataSet.add(set1);
            LineData data = new LineData(lineDataSet);
            data.setDrawValues(false);



            // Chart x values are the point indexes, so a label is found by casting the axis value
            // to int and indexing xValues.
            IAxisValueFormatter formatter = new IAxisValueFormatter() {

                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    return xValues[(int) value];
                }
            };

           // Granularity 1 keeps the axis labels on whole indexes, which the int cast in the
           // formatter relies on.
           lineChart.getXAxis().setGranularity(1f);
            lineChart.getXAxis().setValueFormatter(formatter);
            lineChart.getXAxis().setLabelRotationAngle(-25f);

            // Only horizontal zoom is allowed, so the kW scale stays fixed.
            lineChart.setScaleYEnabled(false);

            lineChart.setPinchZoom(false);

            lineChart.getLegend().setTextSize(8f);
            lineChart.getXAxis().setTextSize(8f);
            lineChart.getAxisLeft().setTextSize(8f);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);  //to show x axis at bottom.

            lineChart.setData(data);
            lineChart.invalidate();
            lineChart.getDescription().setEnabled(false);
            lineChart.getAxisRight().setDrawLabels(false);

            lineChart.animateXY(1200, 1200);

        }catch (Exception e){
            e.printStackTrace();

        }


    }






    /**
     * Rebuilds the pie from the stored pie JSON, whose "day" then "data" object holds "pie", a
     * string that contains a JSON array of objects with "energy" and "lable". Both lists are
     * cleared first, so they always describe the current chart. The divID argument is not read.
     */
    private void showPieCharts( String divID) {

        try {
            JSONObject obj = new JSONObject(localDB.getLivePiechart());

            xVals.clear();
            yvalues.clear();


            String resultsTxt  =obj.getJSONObject("day").getJSONObject("data").getString("pie");


            JSONArray jsonArray=new JSONArray(resultsTxt);
            for (int i = 0; i < jsonArray.length(); i++) {

                float value=Float.parseFloat(jsonArray.getJSONObject(i).getString("energy"));
                String label=jsonArray.getJSONObject(i).getString("lable");
                yvalues.add(i,new PieEntry(value));
                // Kept as "label value" so the slice formatter and onValueSelected can both find a
                // slice's text by its index.
                xVals.add(label+" "+value);
            }


            PieDataSet dataSet = new PieDataSet(yvalues, "");
            pieChart.setDrawHoleEnabled(true);
            pieChart.setTransparentCircleRadius(10f);
            pieChart.setHoleRadius(7f);

            pieChart.getDescription().setText("Heta Datain");

            pieChart.setDrawEntryLabels(true);
            // Slice colors are the two library templates followed by holo blue, and the chart
            // reuses them when there are more slices than colors.
            ArrayList colors = new ArrayList();
            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);

            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);
            Legend legend = pieChart.getLegend();
            legend.setForm(Legend.LegendForm.NONE);
            legend.setWordWrapEnabled(true);

            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            dataSet.setValueLinePart1OffsetPercentage(92);
            dataSet.setValueLinePart1Length(0.8f);
            dataSet.setValueLinePart2Length(0.1f);

            PieData data = new PieData(dataSet);
            data.setValueTextSize(8f);
            data.setValueTextColor(Color.DKGRAY);

            // This formatter is replaced by the custom one below, so the custom one decides the
            // slice text.
            data.setValueFormatter(new PercentFormatter());
            DecimalFormat mFormat= new DecimalFormat("###,###,##0");
            // With percent values on, a slice of energy 40 out of a total of 200 gets the value
            // 20. The formatter finds its index in yvalues, takes the first word of the matching
            // xVals text and shows, for example, "Line (20%)". Labels with spaces show only their
            // first word.
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return xVals.get(yvalues.indexOf(entry)).split(" ")[0]+ " (" + mFormat.format(value) + "%)";
                }
            });

            pieChart.setData(data);
            pieChart.invalidate();

            //FOR ANIMATION
           pieChart.animateXY(1400, 1400);

            // Registers this activity so slice taps reach onValueSelected.
            pieChart.setOnChartValueSelectedListener(this);

            tvSelectedPie.setText(selectedPieName+"(kWh)");



        }catch (JSONException ex){
            ex.printStackTrace();

        }


    }

    @Override
    public void onClick(View v) {



        if(v==card_transformers_pie){
            makeEmptyOpacityPie();

            card_transformers_pie.setAlpha(1f);
            selectedPieName="Incomer";
            // The index is set after the request here but before it in the other cards.
            volleyRequests.getLivePiechart(pieChart,"cat_1",currentDate,contextDashboard,"onclick");

            localDB.setPieChartIndex(0);

            // Redraws at once from whatever pie JSON is stored at this moment.
            showPieCharts("cat_1");


        }

        if (v==card_floor_pie){
            makeEmptyOpacityPie();
            xVals.clear();
            card_floor_pie.setAlpha(1f);
            selectedPieName="Machine";
            localDB.setPieChartIndex(1);

            volleyRequests.getLivePiechart(pieChart,"cat_2",currentDate,contextDashboard,"onclick");

        }


        if (v==card_critical_pie){
            makeEmptyOpacityPie();

            card_critical_pie.setAlpha(1f);
            selectedPieName="GF";
            localDB.setPieChartIndex(2);

            volleyRequests.getLivePiechart(pieChart,"cat_3",currentDate,contextDashboard,"onclick");

        }

        if (v==card_others_pie){
            makeEmptyOpacityPie();

            card_others_pie.setAlpha(1f);
            selectedPieName="Sheeting Line";
            localDB.setPieChartIndex(3);

            volleyRequests.getLivePiechart(pieChart,"cat_4",currentDate,contextDashboard,"onclick");

        }

        // The server category and the display label differ: INCOMER pairs with SEWA, PRODUCTION
        // with COOLING, and COOLING with CRITICAL.
        if (v==llTopBSEWA_line) volleyRequests.getTopbarLineGraph("INCOMER",currentDate,"SEWA");
        if (v==llTopBSEWA_bar) volleyRequests.getTopbarBarGraph("INCOMER",currentDate,"SEWA");
        if (v==llTopBCOOLING_line) volleyRequests.getTopbarLineGraph("PRODUCTION",currentDate,"COOLING");
        if (v==llTopBCOOLING_bar) volleyRequests.getTopbarBarGraph("PRODUCTION",currentDate,"COOLING");
        if (v==llTopBCRITICAL_line) volleyRequests.getTopbarLineGraph("COOLING",currentDate,"CRITICAL");
        if (v==llTopBCRITICAL_bar) volleyRequests.getTopbarBarGraph("COOLING",currentDate,"CRITICAL");
        if (v==llTopBOTHERS_line) volleyRequests.getTopbarLineGraph("OTHERS",currentDate,"OTHERS");
        if (v==llTopBOTHERS_bar) volleyRequests.getTopbarBarGraph("OTHERS",currentDate,"OTHERS");

    }

    /**
     * Sets all four pie cards to 0.8 alpha; the caller then raises the chosen card to 1 so that it
     * stands out.
     */
    private void makeEmptyOpacityPie(){

        card_transformers_pie.setAlpha(0.8f);
        card_floor_pie.setAlpha(0.8f);
        card_others_pie.setAlpha(0.8f);
        card_critical_pie.setAlpha(0.8f);

    }


    /**
     * Passes the stored server date-time to PMS as the "key" extra and closes this screen, so
     * going back does not return here.
     */
    public  void  productivityactivity  (  ){

        Intent pms = new Intent(DashboardActivity.this, PMS.class);
        pms.putExtra("key",localDB.getCurrentDateTime());
        startActivity(pms);
        finish();

    }

    /**
     * Fetches heat-map data for currentDate and shows it in a dialog. currentDate must contain a
     * space, or reading parts[1] throws. Requests still pending under the "TopbarLineGraph" tag
     * are cancelled first, and this request joins the queue under that same tag.
     */
    public void HeatMapGraphData (  ){

        Log.d("123456", currentDate);

        String[] parts = currentDate.split(" ");
        String date = (parts[0]);
        String time = (parts[1]);
        String mydate=date+  time;
        AppController.getInstance().cancelPendingRequests("TopbarLineGraph");
        // The date-time is URL-encoded because it contains a space.
        String HeatMapData= AppController.serverBase()+"/ems_zim_lab/www/server/getLiveData.php"+"?operation="+"updateDashboard"+"&type=onLoad&currentDateTime="+Uri.encode(currentDate);
        Log.d("123456", HeatMapData );

        StringRequest HeatMapRequest = new StringRequest(Request.Method.POST, HeatMapData,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        response=response.trim();

                        try {
                            // The response holds "heatmap", whose "data" object has "rowCount" and
                            // entries keyed from "1" to rowCount.
                            JSONObject jsonObject =new JSONObject(response).getJSONObject("heatmap");



                            Log.d("123456", response);
                            JSONObject dataObject =jsonObject.getJSONObject("data");
                            int  rowCount=dataObject.getInt("rowCount");
                            List<DataEntry> seriesDataList = new ArrayList<>();

                            // Rows are read from rowCount down to 1, so the series is in reverse
                            // key order: with rowCount 3, the keys are read as "3", "2", "1".
                            for (int c = rowCount; c >=1 ; c--){
                                JSONObject valueObject = (dataObject.getJSONObject(""+c));
                                int  MinuteValue =Integer.parseInt(valueObject.getString("minutes"));
                                Log.d("heatmaphour", valueObject.getString("title")+ valueObject.getString("hour"));

                                // Each cell uses "title" as x and "hour" as y, with "minutes" as
                                // the heat value and a fill color chosen by ScaleOfColors from
                                // those minutes.
                                CustomHeatDataEntry data= new CustomHeatDataEntry(valueObject.getString("title"), valueObject.getString("hour"), Integer.parseInt(valueObject.getString("minutes")), ScaleOfColors(MinuteValue));

                                seriesDataList.add(data);


                            }

                            HeatMapGraph(seriesDataList);



                        } catch (JSONException e) {
                            // A parse failure means no dialog is built, and the loader is not
                            // hidden by this path.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors are only logged, so the user sees no message.
                        VolleyLog.d("ContentValues", "Error: " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Adding request to request queue
        HeatMapRequest.setShouldCache(false);
        // A 15-second timeout with Volley's default retry count and backoff; caching is off, so
        // every call reaches the server.
        HeatMapRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(HeatMapRequest, "TopbarLineGraph");

    }
    /**
     * Adds a "fill" field to each heat entry so the chart paints that cell with the color string
     * passed in, rather than one picked from the heat value.
     */
    private class CustomHeatDataEntry extends HeatDataEntry {
        CustomHeatDataEntry(String x, String y, Integer heat, String s) {
            super(x, y, heat);
            Log.d("CustomHeatDataEntry",y);
            setValue("fill", s);
        }
    }

    AlertDialog dailog;
    ImageView ivCloseDialog;

    AnyChartView anyChartView;
    /**
     * Styles the heat map and shows it in a dialog. show() comes before the view lookups because
     * the dialog's layout is only in place once the dialog is shown. The loader is then hidden and
     * the close image dismisses the dialog.
     */
    public void HeatMapGraph ( List<DataEntry> seriesDataList) {
        Log.d("heatmaps", ""+seriesDataList);
        final HeatMap heatMap = AnyChart.heatMap();
        heatMap.hovered().stroke("6 #fff").fill(new SolidFill("#ff0000", 1d)).labels("{ fontColor: '#fff' }");
        heatMap.title().enabled(true);
        heatMap.title().text("Hourly Machine Performance").padding(0d, 0d, 20d, 0d);

        heatMap.labels().enabled(false);
        heatMap.labels().minFontSize(2d);

        heatMap.yAxis(0).labels().padding(0d, 1d, 0d, 0d);


        heatMap.yAxis(0).ticks(false);
        heatMap.xAxis(0).ticks(false);

        heatMap.yAxis(0).labels().fontSize(6d);
        heatMap.xAxis(0).labels().fontSize(3d);

        heatMap.tooltip().title().useHtml(true);
        heatMap.yAxis(0).orientation("right");
        heatMap.xAxis(0).orientation("top");
        // The y scale is left uninverted, and the rows appear in the order built by
        // HeatMapGraphData.
        heatMap.yScale().inverted(false);

        heatMap.credits(false);


        heatMap.xAxis(0).labels().rotation(90);
        heatMap.yAxis(0).labels().rotation(90);



        heatMap.data(seriesDataList);
        dailog = new AlertDialog.Builder(this)
                .setView(R.layout.heatmap_dialog)
                .setCancelable(true)
                .create();
        dailog.show();
        ((AnyChartView) dailog.findViewById(R.id.any_chart_view)).setChart(heatMap);

        dynamicDialog.hideLoader();


        ((ImageView) dailog.findViewById(R.id.ivCloseDialogs)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailog.dismiss();

            }
        });


    }
    /**
     * Maps minutes to one of 20 color strings in 3-minute steps. Values of 3 or less, including
     * zero and negatives, get the first string, and (57,60] gets the last. For example, 10 falls
     * in (9,12] and gets the fourth string. Any value above 60 matches no branch and returns the
     * empty initial value.
     */
    public static String ScaleOfColors(int minute) {
        String color1 = "";
        if (minute <= 3) {
            color1 = "#f60501";
        }
        else if (minute > 3 && minute <= 6) {
            color1 = "#e90b01";
        }
        else if (minute > 6 && minute <= 9) {
            color1 = "#dd1201";
        }
        else if (minute > 9 && minute <= 12) {
            color1 = "#d01801";
        }
        else if (minute > 12 && minute <= 15) {
            color1 = "#c31e01";
        }
        else if (minute > 15 && minute <= 18) {
            color1 = "#b72601";
        }
        else if (minute > 18 && minute <= 21) {
            color1 = "#aa2c01";
        }
        else if (minute > 21 && minute <= 24) {
            color1 = "#9e3201";
        }
        else if (minute > 24 && minute <= 27) {
            color1 = "#913801";
        }
        else if (minute > 27 && minute <= 30) {
            color1 = "#843e01";
        }
        else if (minute > 30 && minute <= 33) {
            color1 = "#774401";
        }
        else if (minute > 33 && minute <= 36) {
            color1 = "#674c01";
        }
        else if (minute > 36 && minute <= 39) {
            color1 = "#5e5101";
        }
        else if (minute > 39 && minute <= 42) {
            color1 = "#4d5901";
        }
        else if (minute > 42 && minute <= 45) {
            color1 = "#455d01";
        }
        else if (minute > 45 && minute <= 48) {
            color1 = "#386401";
        }
        else if (minute > 48 && minute <= 51) {
            color1 = "#2c6a01";
        }
        else if (minute > 51 && minute <= 54) {
            color1 = "#1f7101";
        }
        else if (minute > 54 && minute <= 57) {
            color1 = "#137701";
        }
        else if (minute > 57 && minute <= 60) {
            color1 = "#057e01";
        }
        return color1;
    }

}
