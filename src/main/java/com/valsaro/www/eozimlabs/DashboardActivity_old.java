/*
 * Runs a power dashboard screen that polls a set of VolleyRequests calls and reads their results
 * and status strings back from DataStorage. It fills text fields, a pie chart and a line chart
 * from the stored JSON. onCreate clears every stored value and status, then runRequests reposts
 * itself through a Handler and sends only the requests whose status equals the empty string. The
 * date fetched first gates the date-dependent requests, and a change of that date clears the live
 * statuses so they are fetched again. Card clicks store a pie index and redraw the pie from the
 * cached JSON, while the two image buttons swap between the pie and line panels.
 */
package com.valsaro.www.eozimlabs;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;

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
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.valsaro.www.eozimlabs.requests.VolleyRequests;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own chart-selection listener and as the click listener for the panel toggles and
 * selector cards registered in init.
 */
public class DashboardActivity_old extends FragmentActivity implements OnChartValueSelectedListener, View.OnClickListener {
    private static final int NUM_PAGES = 4;
    private LineChart lineChart;
    private PieChart pieChart;
    private TextView tvSelectedPie;
    private ImageView ivShowPie, ivShowLine;
    /**
     * Labels passed as the first argument of the date-based requests in runRequests.
     */
    private static String STRING_TODAY = "today", STRING_PREVIOUSDAY = "previousDay", STRING_GLALL = "GL-ALL";

    private DynamicDialog dynamicDialog;
    private BottomNavigationView bottomNavigationView;
    /**
     * Starts true, so the first poll after launch, like the first poll after a refresh tap, is
     * rescheduled at 10 seconds instead of 1 or 120.
     */
    private Boolean isRefreshed = true;

    private DataStorage localDB;
    private VolleyRequests volleyRequests;

    /**
     * Created while the activity is constructed on the main thread, so looperRunnable runs there
     * and may update views directly.
     */
    final Handler handler = new Handler();
    /**
     * Slice values and legend labels; both lists are reused and cleared at the start of every
     * showPieCharts call.
     */
    ArrayList<PieEntry> yvalues = new ArrayList<PieEntry>();
    ArrayList<String> xVals = new ArrayList<String>();

    /**
     * currentDate stays empty until DataStorage holds a current date-time; showAllData expects a
     * space in it and takes the part after the first space as the time. selectedPieName is shown
     * above the pie and in its error message, and its default matches index 0.
     */
    private String currentDate = "", selectedPieName = "Transformers";
    /**
     * Positions match the indexes stored by onClick: 0 transformers, 1 floor, 2 critical, 3
     * others; showPieCharts uses the entry as the key of the pie's sub-object.
     */
    private String[] pieChartNames = {"transformerPieChart", "floorPieChart", "criticalPieChart", "othersPieChart"};

    // local components
    private CardView card_transformers_pie, card_others_pie, card_critical_pie, card_floor_pie, card_totalkw_line;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_dashboard:


                    return true;
                // isRefreshed makes the next delay 10 seconds; the pending post is removed before
                // posting so only one polling chain keeps running.
                case R.id.navigation_refresh:
                    isRefreshed = true;
                    dynamicDialog.showLoader();
                    makeEmptyForLiveRequests();
                    handler.removeCallbacks(looperRunnable);
                    handler.post(looperRunnable);


                    return true;

                // Opens the login screen and finishes this one; onDestroy then stops the polling
                // loop.
                case R.id.navigation_logout:
                    Intent intent = new Intent(DashboardActivity_old.this, LoginActivity.class);
                    startActivity(intent);
                    finish();


                    return true;
            }
            // Unhandled items return false, so the navigation bar does not show them as selected.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        BottomNavigationView navView = findViewById(R.id.navigation);

        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        volleyRequests = new VolleyRequests(this);
        // init must come first because runRequests reads localDB and dynamicDialog, which init
        // creates.
        init();
        runRequests();
    }

    @Override
    protected void onDestroy() {
        // Without this the Handler would keep reposting looperRunnable after the activity is gone.
        handler.removeCallbacks(looperRunnable);
        super.onDestroy();
    }

    private void init() {
        // The temperature and humidity card is hidden on this screen.
        CardView videoLayout = findViewById(R.id.card_tempHum);
        videoLayout.setVisibility(View.GONE);

        // init local db
        localDB = new DataStorage(this);

        // Clearing every value and status makes each launch fetch everything again, since
        // runRequests sends a request only while its status equals "" and waits until each value
        // differs from "".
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


        ivShowPie = (ImageView) findViewById(R.id.ivShowPie);
        ivShowPie.setOnClickListener(this);

        ivShowLine = (ImageView) findViewById(R.id.ivShowLine);
        ivShowLine.setOnClickListener(this);
        // Shows the four pie selector cards at start; it looks the cards up itself, so it can run
        // before the card fields below are assigned.
        addHorizontalList(0);


        // init buttons
        card_transformers_pie = (CardView) findViewById(R.id.card_transformers_pie);
        card_transformers_pie.setOnClickListener(this);

        card_floor_pie = (CardView) findViewById(R.id.card_floor_pie);
        card_floor_pie.setOnClickListener(this);

        card_others_pie = (CardView) findViewById(R.id.card_others_pie);
        card_others_pie.setOnClickListener(this);

        card_critical_pie = (CardView) findViewById(R.id.card_critical_pie);
        card_critical_pie.setOnClickListener(this);

        card_totalkw_line = (CardView) findViewById(R.id.card_totalkw_line);
        card_totalkw_line.setOnClickListener(this);


        tvSelectedPie = (TextView) findViewById(R.id.tvSelectedPie);

        pieChart = (PieChart) findViewById(R.id.piechart);
        pieChart.setUsePercentValues(true);

        lineChart = (LineChart) findViewById(R.id.lineChart);

        dynamicDialog = new DynamicDialog(this);
        // The loader stays up until runRequests sees all five payloads present.
        dynamicDialog.showLoader();

        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        bottomNavigationView.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);


        // Greets with the "user" entry of the stored login details.
        showMsg("Welcome user " + localDB.getLoginDetails().get("user"));
    }


    private void showMsg(String msg) {
        Snackbar.make(findViewById(R.id.container), msg, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }


    /**
     * which == 0 shows the four pie selector cards; any other value shows only the total kW card.
     * All five are hidden first so the two groups are never visible together.
     */
    private void addHorizontalList(int which){
        CardView tmpLayout = (CardView) findViewById(R.id.card_transformers_pie);
        tmpLayout.setVisibility(View.GONE);
        tmpLayout = (CardView) findViewById(R.id.card_floor_pie);
        tmpLayout.setVisibility(View.GONE);
        tmpLayout = (CardView) findViewById(R.id.card_others_pie);
        tmpLayout.setVisibility(View.GONE);
        tmpLayout = (CardView) findViewById(R.id.card_critical_pie);
        tmpLayout.setVisibility(View.GONE);
        tmpLayout = (CardView) findViewById(R.id.card_totalkw_line);
        tmpLayout.setVisibility(View.GONE);

        if(which == 0) {
            tmpLayout = (CardView) findViewById(R.id.card_transformers_pie);
            tmpLayout.setVisibility(View.VISIBLE);
            tmpLayout = (CardView) findViewById(R.id.card_floor_pie);
            tmpLayout.setVisibility(View.VISIBLE);
            tmpLayout = (CardView) findViewById(R.id.card_others_pie);
            tmpLayout.setVisibility(View.VISIBLE);
            tmpLayout = (CardView) findViewById(R.id.card_critical_pie);
            tmpLayout.setVisibility(View.VISIBLE);
        }
        else{
            tmpLayout = (CardView) findViewById(R.id.card_totalkw_line);
            tmpLayout.setVisibility(View.VISIBLE);
        }
    }



    final Runnable looperRunnable = new Runnable() {
        @Override
        public void run() {
            runRequests();
        }
    };

    /**
     * Each pass sends missing requests, updates the date, decides the next delay and redraws, then
     * posts itself again. Delay trace: 1 second while data is still missing, 120 seconds once all
     * five payloads are in, and 10 seconds on the pass right after launch or a refresh tap, which
     * overrides both.
     */
    private void runRequests() {
        int time = 1 * 1000;

        // Only a status equal to "" triggers a request, so a request that already has a status is
        // not repeated on every poll.
        if (localDB.getCurrentDateTimeStatus().equals(""))
            volleyRequests.getCurrentDateTime();

        if (localDB.getAllAvailableDatesStatus().equals(""))
            volleyRequests.getAllAvailableDates();


        // These requests take the date as a parameter, so they wait until a current date has been
        // stored.
        if(!currentDate.equals("")){
            if (localDB.getTopbarTodayStatus().equals(""))
                volleyRequests.getTopbarToday(STRING_TODAY, currentDate);
            if (localDB.getTopbarPreviousDayStatus().equals(""))
                volleyRequests.getTopbarPreviousDay(STRING_PREVIOUSDAY, currentDate);


            localDB.getLiveLinechartStatus().equals("");
            localDB.getLivePiechartStatus().equals("");

            if (localDB.getWeatherInfoStatus().equals(""))
                volleyRequests.getWeatherInfo(STRING_TODAY, currentDate);

        }


        // When the stored date differs, the new value is adopted and the live statuses are
        // cleared, so today's topbar and both charts are fetched again for that date on the next
        // pass.
        if(!currentDate.equals(localDB.getCurrentDateTime())){
            currentDate = localDB.getCurrentDateTime(); // update liveupdate date.
            makeEmptyForLiveRequests();
        }



        //wait until all data is populated.
        if ( !localDB.getTopbarToday().equals("") && !localDB.getTopbarPreviousDay().equals("") && !localDB.getLiveLinechart().equals("") && !localDB.getLivePiechart().equals("") && !localDB.getWeatherInfo().equals("") ) {
            // The loader is hidden only once; later passes find it closed and skip this block.
            if (dynamicDialog.isShowing()) {
                dynamicDialog.hideLoader();
                bottomNavigationView.getMenu().findItem(R.id.navigation_dashboard).setChecked(true);
            }

            // With everything loaded, polling slows to two minutes and only asks the server
            // whether the date changed.
            time = 120 * 1000;
            volleyRequests.getCheckDateChange(currentDate);
        }


        // The refresh delay wins over both the 1 second and the 120 second values set above.
        if (isRefreshed) {
            isRefreshed = false;
            time = 10 * 1000;
        }

        try {
            // On early passes currentDate is empty, so "".split(" ")[1] throws inside showAllData;
            // catching here lets the reschedule below still run.
            showAllData(currentDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Always reposts; the loop ends only through removeCallbacks in onDestroy or before a
        // refresh repost.
        handler.postDelayed(looperRunnable, time);
    }


    /**
     * Only today's topbar and the two chart statuses are cleared; the date, available dates,
     * previous day and weather are not fetched again.
     */
    private void makeEmptyForLiveRequests(){
        // update/ live requests
        localDB.setTopbarTodayStatus(null);
        localDB.setLiveLinechartStatus(null);
        localDB.setLivePiechartStatus(null);
    }


    /**
     * Fills the previous-day and today fields from the stored JSON and redraws both charts when
     * new pie data has arrived.
     */
    private void showAllData(String currentdate) {
        JSONObject jsonData;

        // Takes the text after the first space, so a value like "<date> 14:30:00" gives "14:30:00"
        // for the "up-to" labels.
        String currentTime = currentdate.split(" ")[1];

        // Each payload is parsed in its own try, so a malformed previous-day payload does not stop
        // today's fields from being filled.
        try {
            jsonData = new JSONObject(localDB.getTopbarPreviousDay());

            ((TextView) findViewById(R.id.sewakWhPrevDay)).setText(jsonData.getJSONObject("data").get("sewaNewkWh").toString() + " KWh");
            ((TextView) findViewById(R.id.otherskWhPrevDay)).setText(jsonData.getJSONObject("data").get("sewaOldkWh").toString() + " KWh");
            ((TextView) findViewById(R.id.coolingkWhPrevDay)).setText(jsonData.getJSONObject("data").get("coolingkWh").toString() + " KWh");
            ((TextView) findViewById(R.id.criticalLoadkWhPrevDay)).setText(jsonData.getJSONObject("data").get("criticalLoad").toString() + " KWh");
            ((TextView) findViewById(R.id.powerCostPrevDay)).setText(jsonData.getJSONObject("data").get("powerCost").toString() + " cum");
        } catch (JSONException e) {
            e.printStackTrace();
        }


        try {
            // Today's payload holds both running totals (kWh, cost) and instant readings (kW, cost
            // per hour) under "data".
            jsonData = new JSONObject(localDB.getTopbarToday());

            ((TextView) findViewById(R.id.sewakWh)).setText(jsonData.getJSONObject("data").get("sewaNewkWh").toString() + " KWh up-to " + currentTime);
            ((TextView) findViewById(R.id.otherskWh)).setText(jsonData.getJSONObject("data").get("sewaOldkWh").toString() + " KWh up-to " + currentTime);
            ((TextView) findViewById(R.id.coolingkWh)).setText(jsonData.getJSONObject("data").get("coolingkWh").toString() + " KWh up-to " + currentTime);
            ((TextView) findViewById(R.id.criticalLoadkWh)).setText(jsonData.getJSONObject("data").get("criticalLoadkWh").toString() + " KWh up-to " + currentTime);
            ((TextView) findViewById(R.id.powerCost)).setText(jsonData.getJSONObject("data").get("powerCost").toString() + " cum up-to " + currentTime);

            ((TextView) findViewById(R.id.sewakW)).setText(jsonData.getJSONObject("data").get("sewaNewkW").toString() + " KW");
            ((TextView) findViewById(R.id.otherskW)).setText(jsonData.getJSONObject("data").get("sewaOldkW").toString() + " KW");
            ((TextView) findViewById(R.id.coolingkW)).setText(jsonData.getJSONObject("data").get("coolingkW").toString() + " KW");
            ((TextView) findViewById(R.id.criticalLoadkW)).setText(jsonData.getJSONObject("data").get("criticalLoadkW").toString() + " KW");
            ((TextView) findViewById(R.id.powerCostIns)).setText(jsonData.getJSONObject("data").get("powerCostIns").toString() + " /hr");


            ((TextView) findViewById(R.id.tvSewaCurrentTime)).setText(currentTime);
            ((TextView) findViewById(R.id.tvOthersCurrentTime)).setText(currentTime);
            ((TextView) findViewById(R.id.tvCoolingCurrentTime)).setText(currentTime);
            ((TextView) findViewById(R.id.tvCriticalCurrentTime)).setText(currentTime);
            ((TextView) findViewById(R.id.tvPowerCostTime)).setText(currentTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        try{
            // Both charts are redrawn only when the pie status is "ok"; setting it to "wait"
            // afterwards makes later passes skip the redraw and its animation until the status
            // becomes "ok" again.
            if(localDB.getLivePiechartStatus().equals("ok") && !localDB.getLivePiechart().equals("")) {
                showPieCharts();
                showLineCharts();
                localDB.setLivePiechartStatus("wait");
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Builds the pie for the index stored in DataStorage from the cached live pie JSON; it sends
     * no request, so card clicks redraw at once.
     */
    private void showPieCharts(){
        try {
            int itr, rowCount;
            String selectedPie = pieChartNames[localDB.getPieChartIndex()];
            JSONObject jobj = new JSONObject(localDB.getLivePiechart());


            xVals.clear();
            yvalues.clear();
            // Expected shape: data.<pie name>.rowCount, plus rows keyed "0" to rowCount-1, each
            // with "val" and "title".
            rowCount = Integer.parseInt(jobj.getJSONObject("data").getJSONObject(selectedPie).get("rowCount").toString());
            for (itr = 0; itr < rowCount; itr++) {
                float val = Float.parseFloat(jobj.getJSONObject("data").getJSONObject(selectedPie).getJSONObject("" + itr).get("val").toString());
                // Spaces are removed from the title, and the legend label becomes title, space,
                // value: title "Main Panel" with val 12.5 gives "MainPanel 12.5".
                String title = jobj.getJSONObject("data").getJSONObject(selectedPie).getJSONObject("" + itr).get("title").toString().replaceAll(" ","");

                yvalues.add(new PieEntry(val, itr));
                xVals.add(title +" "+ val);
            }

            PieDataSet dataSet = new PieDataSet(yvalues, "");

            pieChart.setDrawHoleEnabled(true);
            pieChart.setTransparentCircleRadius(5);
            pieChart.setHoleRadius(5);

            pieChart.getDescription().setText("Power Dashboard");

            // The same color list feeds the slices and the legend extra entries below, so legend
            // label i is drawn in the color of slice i.
            ArrayList<Integer> colors = new ArrayList<Integer>();
            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);

            colors.add(ColorTemplate.getHoloBlue());
            dataSet.setColors(colors);


            Legend legend = pieChart.getLegend();
            legend.setExtra(colors, xVals);
            legend.setWordWrapEnabled(true);

            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

            dataSet.setValueLinePart1OffsetPercentage(100.f);
            dataSet.setValueLinePart1Length(1f);
            dataSet.setValueLinePart2Length(0.2f);


            PieData data = new PieData(dataSet);
            data.setValueTextSize(8f);
            data.setValueTextColor(Color.DKGRAY);
            // Together with setUsePercentValues(true) from init, slices show their share of the
            // total instead of the raw value: vals 30 and 10 show as 75 % and 25 %.
            data.setValueFormatter(new PercentFormatter());
            pieChart.setData(data);
            pieChart.invalidate();
            pieChart.animateXY(1400, 1400);

            // The listener and the selected name are set again on every redraw.
            pieChart.setOnChartValueSelectedListener(this);
            tvSelectedPie.setText(selectedPieName);
        } catch (JSONException e) {
            // Only JSON errors are handled here; a number parse failure of rowCount or val leaves
            // this method and reaches the caller's catch, if it has one.
            showMsg("Error in loading "+selectedPieName);
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }


    /**
     * Builds the total kW line from the cached live line JSON, using the row index as x and the
     * time part of each row's timestamp as its label.
     */
    private void showLineCharts() {
        int itr, rowCount;
        try {
            JSONObject jobj = new JSONObject(localDB.getLiveLinechart());

            ArrayList<Entry> entries = new ArrayList<>();
            // Expected shape: data.rowCount, plus rows keyed "0" to rowCount-1, each with "value"
            // and a "DT_TIME" holding a space before the time.
            rowCount = Integer.parseInt(jobj.getJSONObject("data").get("rowCount").toString());
            String[] xLables = new String[rowCount];
            for (itr = 0; itr < rowCount; itr++) {
                float val = Float.parseFloat(jobj.getJSONObject("data").getJSONObject("" + itr).get("value").toString());
                entries.add(new Entry(itr, val));
                xLables[itr] = jobj.getJSONObject("data").getJSONObject("" + itr).get("DT_TIME").toString().split(" ")[1];
            }


            LineDataSet linedataset = new LineDataSet(entries, "Total KW");
            linedataset.setAxisDependency(YAxis.AxisDependency.LEFT);
            linedataset.setDrawCircles(false);
            linedataset.setValueTextSize(20f);
            linedataset.setColor(Color.BLACK);


            List<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(linedataset);

            LineData lineData = new LineData(dataSets);
            lineData.setDrawValues(false);


            // Maps an x value back to its time label by index; with granularity 1 the axis asks
            // for whole indexes from 0 to rowCount-1.
            IAxisValueFormatter formatter = new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return xLables[(int) value];
                }
            };

            lineChart.getXAxis().setGranularity(1f); // minimum axis-step (interval) is 1
            lineChart.getXAxis().setValueFormatter(formatter);
            lineChart.getXAxis().setLabelRotationAngle(-25);
            // Only horizontal zoom is allowed, which keeps the kW scale fixed while looking across
            // time.
            lineChart.setScaleYEnabled(false);
            lineChart.setPinchZoom(false);

            lineChart.getLegend().setTextSize(8f);
            lineChart.getXAxis().setTextSize(8f);
            lineChart.getAxisLeft().setTextSize(8f);
            lineChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);



            lineChart.setData(lineData);
            lineChart.invalidate();


            lineChart.getDescription().setEnabled(false);
            // The left axis carries the kW scale; the right axis labels are hidden.
            lineChart.getAxisRight().setDrawLabels(false);

            lineChart.animateXY(1200, 1200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }


    /**
     * Each branch compares the view reference with a stored field, so only the branch for the
     * clicked view runs.
     */
    @Override
    public void onClick(View v) {
        // The pie and line panels and their selector card groups are swapped together, so the
        // visible cards always match the visible chart.
        if( v == ivShowPie){
            CardView tmpLayout = (CardView) findViewById(R.id.card_line);
            tmpLayout.setVisibility(View.GONE);
            tmpLayout = (CardView) findViewById(R.id.card_pie);
            tmpLayout.setVisibility(View.VISIBLE);
            addHorizontalList(0);
        }
        if( v == ivShowLine){
            CardView tmpLayout = (CardView) findViewById(R.id.card_line);
            tmpLayout.setVisibility(View.VISIBLE);
            tmpLayout = (CardView) findViewById(R.id.card_pie);
            tmpLayout.setVisibility(View.GONE);
            addHorizontalList(1);
        }


        // All pie cards are dimmed before the chosen one is made opaque, and the stored index
        // makes later poll redraws keep showing the same pie.
        if( v == card_transformers_pie){
            makeEmptyOpacityPie();
            card_transformers_pie.setAlpha(1f);
            selectedPieName = "Transformers";
            localDB.setPieChartIndex(0);
            showPieCharts();
        }
        if( v == card_floor_pie){
            makeEmptyOpacityPie();
            card_floor_pie.setAlpha(1f);
            selectedPieName = "Floor";
            localDB.setPieChartIndex(1);
            showPieCharts();
        }
        if( v == card_critical_pie){
            makeEmptyOpacityPie();
            card_critical_pie.setAlpha(1f);
            selectedPieName = "Critical";
            localDB.setPieChartIndex(2);
            showPieCharts();
        }
        if( v == card_others_pie){
            makeEmptyOpacityPie();
            card_others_pie.setAlpha(1f);
            selectedPieName = "Others";
            localDB.setPieChartIndex(3);
            showPieCharts();
        }


        if( v == card_totalkw_line){
        }


    }


    /**
     * 0.8 alpha marks the unselected pie cards; the clicked card is set back to 1 right after.
     */
    private void makeEmptyOpacityPie(){
        card_transformers_pie.setAlpha(0.8f);
        card_floor_pie.setAlpha(0.8f);
        card_others_pie.setAlpha(0.8f);
        card_critical_pie.setAlpha(0.8f);
    }

}
