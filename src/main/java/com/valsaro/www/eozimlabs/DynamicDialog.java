/*
 * Builds and shows Android dialogs for a loading spinner and for energy charts drawn with
 * MPAndroidChart. Chart data comes from cached JSON strings read through DataStorage. The
 * showGraph and showTopbar methods parse those strings into chart entries and pass them to
 * showLineChart, showPieChart, showBarChart or showMultiLineChart, and each of these inflates and
 * shows its own AlertDialog. Pie slices lead to detail dialogs: a tap on a chart filled by
 * showPieCharts goes through onValueSelected to showPieValue, and a tap inside showPieChart goes
 * to showPieValueLevel2. Buttons in those detail dialogs call VolleyRequests with the slice label
 * and the current date-time. The loader dialog lives in the diag field, so showLoader must run
 * before hideLoader or isShowing.
 */
package com.valsaro.www.eozimlabs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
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
import com.valsaro.www.eozimlabs.requests.VolleyRequests;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnChartValueSelectedListener so that showPieCharts can register this instance on a
 * pie chart, and onValueSelected then reads the slice lists that the same instance filled.
 */
public class DynamicDialog implements OnChartValueSelectedListener {
    /**
     * Loader dialog created by showLoader. hideLoader and isShowing dereference it, so calling
     * either one before showLoader throws a NullPointerException.
     */
    private Dialog diag;
    private Context context;
    /**
     * Text views of the most recent detail dialog, reassigned each time showPieValue or
     * showPieValueLevel2 builds a new dialog.
     */
    private TextView tvDialogField;
    private TextView tvDialogVal;
    /**
     * Multiplier applied in showTopbarBarGraph to each line value unless the title is exactly
     * "Power Cost [INR]"; for example a value of 3.5 becomes 35.0.
     */
    private  float PRICE = 10.0F;
    /**
     * yvalues, xVals and xValsId are parallel lists filled by showPieCharts: index i in each list
     * refers to the same slice, and onValueSelected reads xVals and xValsId by the highlighted
     * slice index.
     */
    ArrayList<PieEntry> yvalues = new ArrayList<>();
    ArrayList<String> xVals = new ArrayList<>();
    ArrayList<String> xValsId = new ArrayList<>();
    private String selectedPieName = "Transformers";
    public PieChart pieChart;
    /**
     * Indexed by DataStorage.getPieChartIndex() in onValueSelected before its try block, so a
     * stored index outside 0..3 throws ArrayIndexOutOfBoundsException there.
     */
    public String[] pieChartNames ={"pieChart_1","pieChart_2","pieChart_3","pieChart_4"};

    /**
     * Screen size in pixels, captured once in the constructor and used to scale text sizes in the
     * line-chart dialogs.
     */
    private int height, width;
    /**
     * Reads the default display's metrics through the WindowManager system service. The show-graph
     * methods build a fresh DynamicDialog for each chart, so each chart dialog gets freshly read
     * metrics.
     */
    public DynamicDialog(Context context) {
        this.context = context;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }

    /**
     * Each call builds a new dialog and overwrites diag. If it is called twice without hideLoader,
     * the first dialog stays on screen and this object no longer holds a reference to dismiss it.
     */
    public void showLoader(){
        diag = new Dialog(context);
        diag.requestWindowFeature(Window.FEATURE_NO_TITLE);
        diag.setContentView(R.layout.loader_dialog);
        // With cancelable false, the back key and outside touches do not close the loader; only
        // hideLoader does.
        diag.setCancelable(false);
        diag.getWindow().setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        diag.getWindow().setGravity(Gravity.CENTER);
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The animation style is set on the window attributes before show() so that the entry
        // animation is used.
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeUToD;
        diag.show();
    }

    public void hideLoader(){
        diag.dismiss();
    }

    public Boolean isShowing(){
        return diag.isShowing();
    }

    /**
     * idLabel is expected as "label/deviceId" and labelValue as "label/energy", the formats built
     * in showPieCharts. The field shows the part of idLabel before the first slash plus " (kWh)",
     * and the value shows the part of labelValue after it, so "Main/12.5" displays "12.5". A
     * labelValue with no slash throws ArrayIndexOutOfBoundsException.
     */
    void showPieValue(String idLabel, String labelValue, String level){
        final AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_dynamic)
                .setCancelable(true)
                .create();
        // A transparent window background lets the layout's own shape and edges show instead of
        // the default dialog frame.
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        // Views given to an AlertDialog through setView(int) are inflated when the dialog is
        // created on show(), so every findViewById lookup below comes after this call.
        diag.show();

        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);
        tvDialogField = (TextView) diag.findViewById(R.id.tvDialogField);
        tvDialogVal = (TextView) diag.findViewById(R.id.tvDialogVal);
        tvDialogField.setText(idLabel.split("/")[0]+" (kWh)");
        tvDialogVal.setText(labelValue.split("/")[1]);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                diag.dismiss();
            }
        });
        Log.d("hello1235", ""+labelValue);
        ImageView btnShowGraph1 = (ImageView) diag.findViewById(R.id.btnShowGraph1);
        // Each of the three graph buttons passes the full idLabel, including the device id part,
        // with the current date-time and a period of "day", "month" or "year".
        btnShowGraph1.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getLiveLinechart(idLabel,dataStorage.getCurrentDateTime(), "day");

            }
        });
        ImageView btnShowGraph2 = (ImageView) diag.findViewById(R.id.btnShowGraph2);
        btnShowGraph2.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getLiveLinechart(idLabel,dataStorage.getCurrentDateTime(), "month");

            }
        });
        ImageView btnShowGraph3 = (ImageView) diag.findViewById(R.id.btnShowGraph3);
        btnShowGraph3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getLiveLinechart(idLabel,dataStorage.getCurrentDateTime(), "year");

            }
        });
        // "Level-2" hides only the month button; INVISIBLE keeps its space so the other buttons
        // stay where they are. onValueSelected passes "Level-1", so all three buttons show there.
        if (level.equals("Level-2")){
            btnShowGraph2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * labelValue is "title energy" from showGraphDrillDownPieCharts, where spaces were removed
     * from the title. Splitting on the single space therefore yields exactly the title and the
     * value: "MainPump 4.2" shows "MainPump (KW)" and "4.2".
     */
    private void showPieValueLevel2(String labelValue, String PieChartName){
        final AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.dialog_dynamic)
                .setCancelable(true)
                .create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);
        tvDialogField = (TextView) diag.findViewById(R.id.tvDialogField);
        tvDialogVal = (TextView) diag.findViewById(R.id.tvDialogVal);
        tvDialogField.setText(labelValue.split(" ")[0]+" (KW)");
        tvDialogVal.setText(labelValue.split(" ")[1]);

        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                diag.dismiss();
            }
        });
        ImageView btnShowGraph1 = (ImageView) diag.findViewById(R.id.btnShowGraph1);
        btnShowGraph1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                // Passes fixed request tags, the slice title, and the first word of PieChartName;
                // for example, "Block A (KW)" contributes "Block".
                volleyRequests.getLinechartUsingPiechart("G-LineUsingPie",dataStorage.getCurrentDateTime(), labelValue.split(" ")[0], "SMDB",PieChartName.split(" ")[0]);

            }
        });
        ImageView btnShowGraph2 = (ImageView) diag.findViewById(R.id.btnShowGraph2);
        // Only the day and year buttons are available at this level, so the month button is always
        // hidden here.
        btnShowGraph2.setVisibility(View.INVISIBLE);
        ImageView btnShowGraph3 = (ImageView) diag.findViewById(R.id.btnShowGraph3);
        btnShowGraph3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VolleyRequests volleyRequests = new VolleyRequests(context);
                DataStorage dataStorage = new DataStorage(context);
                volleyRequests.getbarchartUsingPiechart("G-BarUsingPie",dataStorage.getCurrentDateTime(),labelValue.split(" ")[0], "SMDB",PieChartName.split(" ")[0]);

            }
        });
    }

    /**
     * Reads the cached live line-chart JSON, takes the "series" text under day.data, and re-parses
     * it as a JSONArray. Each element produces two points at x = index, one for "energy" and one
     * for "net_kwh", plus a "time" label stored at the same index.
     */
    public void showGraphLinechartUsingPiechart(String button, String PieChartName) {

        DataStorage dataStorage = new DataStorage(context);
        try {
            JSONObject jsonObject = new JSONObject(dataStorage.getLiveLinechart());
            String series = jsonObject.getJSONObject("day").getJSONObject("data").getString("series");
            Log.d("localDB", series+"livePieChart");
            JSONArray jsonArray = new JSONArray(series);
            // Chart Data
            ArrayList<Entry> yValsChart1 = new ArrayList<Entry>();
            ArrayList<Entry> yValsChart2 = new ArrayList<Entry>();

            // Labels are stored at the same index j used as the entry x value, so the axis
            // formatter in showLineChart maps each x position back to its time text.
            String[] xAxisValues = new String[jsonArray.length()];

            for (int j=0; j<jsonArray.length(); j++){
                // Float.parseFloat throws NumberFormatException on non-numeric text. That is not a
                // JSONException, so it is not caught by this method's catch block.
                float energy = Float.parseFloat(jsonArray.getJSONObject(j).getString("energy"));
                float net_kwh = Float.parseFloat(jsonArray.getJSONObject(j).getString("net_kwh"));
                String name = jsonArray.getJSONObject(j).getString("name");
                yValsChart1.add(new Entry(j, energy));
                yValsChart2.add(new Entry(j, net_kwh));
                xAxisValues[j]=jsonArray.getJSONObject(j).getString("time");
            }
            // The chart title is the "name" of the first element, so an empty series throws
            // JSONException at getJSONObject(0), which is caught, and no dialog appears.
            new DynamicDialog(context).showLineChart(xAxisValues, yValsChart1, yValsChart2, new ArrayList<Entry>(),jsonArray.getJSONObject(0).getString("name"),PieChartName + " (kW)");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects data.rowCount and objects keyed "0" up to rowCount-1, each with "val" and "title".
     * Each row becomes a pie entry holding the value with its index as data, plus a parallel label
     * "title value" in pieLabels.
     */
    public void showGraphDrillDownPieCharts(String button, String PieChartName) {
        try {
            DataStorage dataStorage = new DataStorage(context);
            JSONObject jsonObject = new JSONObject(dataStorage.getDrillDownPieCharts());

            ArrayList<PieEntry> yValuesPie = new ArrayList<>();
            ArrayList<String> pieLabels = new ArrayList<>();
            pieLabels.clear();
            yValuesPie.clear();
            // Chart Data

            int rowCount = (int) jsonObject.getJSONObject("data").get("rowCount");
            // The cast requires rowCount to be stored as an integer. Any other type, such as a
            // string, throws ClassCastException, which the broad catch below absorbs.
            for(int i=0; i<rowCount; i++) {
                float energy = Float.parseFloat(jsonObject.getJSONObject("data").getJSONObject("" + i).get("val").toString());
                // Spaces are stripped from the title so that later split(" ") calls separate the
                // title from the value cleanly, for example "Main Pump" becomes "MainPump".
                String title = jsonObject.getJSONObject("data").getJSONObject("" + i).get("title").toString().replaceAll(" ", "");

                yValuesPie.add(new PieEntry(energy, i));
                pieLabels.add(title+" "+energy);
            }
            new DynamicDialog(context).showPieChart(PieChartName+" (KW)", pieLabels, yValuesPie);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * timeline selects the top-level key of the cached JSON. For "year" the bar labels come from
     * each row's "month" field, and for any other key they come from "date". Only "energy" is
     * plotted, as one bar per row at x = index.
     */
    public void showGraphBarchartUsingPiechart(String button, String timeline) {

        DataStorage dataStorage = new DataStorage(context);
        try {
            ArrayList<String> data = new ArrayList<>();
            ArrayList<BarEntry> entries = new ArrayList<>();
            ArrayList<String> labels = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(dataStorage.getLiveLinechart());
            String series = jsonObject.getJSONObject(timeline).getJSONObject("data").getString("series");
            JSONArray jsonArray = new JSONArray(series);
            ArrayList<Entry> yVals = new ArrayList<>();

            ArrayList<Entry> yVals1 = new ArrayList<>();
            ArrayList<Entry> yVals2 = new ArrayList<>();

            String[] xAxisValues = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                float energy = Float.parseFloat(jsonArray.getJSONObject(i).getString("energy"));
                Log.d("piechart net_kwh", ""+energy);
                String name = jsonArray.getJSONObject(i).getString("name");
                String date = "";
                if(timeline.equals("year")) {
                    date = jsonArray.getJSONObject(i).getString("month");
                    yVals1.add(new Entry(i, energy));
                    entries.add(new BarEntry(i, energy));
                    labels.add(date);
                }else{
                    date = jsonArray.getJSONObject(i).getString("date");
                    yVals1.add(new Entry(i, energy));
                    entries.add(new BarEntry(i, energy));
                    labels.add(date);
                }
            }

            DynamicDialog dynamicDialog = new DynamicDialog(context);
            // An empty series shows a toast instead of a chart, which also avoids calling
            // getJSONObject(0) on an empty array.
            if (yVals1.size() != 0)
                dynamicDialog.showBarChart(jsonArray.getJSONObject(0).getString("name"), yVals, yVals1, yVals2, entries, labels);
            else
                Toast.makeText(context, "No Data Available", Toast.LENGTH_SHORT).show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows entries and entries1 as two lines on the left axis, with dataYear giving the x-axis
     * label for each integer x. Title and axis text sizes scale with screen width; for example, a
     * width of 1080 px gives a 31.32 px title and 8.64 sizes for the legend and axes.
     */
    public void showLineChart(String[] dataYear, List<Entry> entries, List<Entry> entries1, List<Entry> entries2 , String name, String yAxisName) {

        Log.d("livePieChartnews", "hello123"+name+yAxisName);
        final AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog)
                .setCancelable(true)
                .create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        TextView tvGraphTitle = (TextView) diag.findViewById(R.id.tvGraphTitle);
        tvGraphTitle.setText(name);
        tvGraphTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width * 0.029));
        LineChart chart = (LineChart) diag.findViewById(R.id.chart);

        LineDataSet set1 = new LineDataSet(entries, yAxisName);

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawCircles(false);
        set1.setColor(Color.RED);
        // setLabel replaces the yAxisName passed to the constructor, so the legend always reads
        // "Import kWh" and "Net kWh".
        set1.setLabel("Import kWh");
        LineDataSet set2 = new LineDataSet(entries1, yAxisName);
        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDrawCircles(false);
        set2.setColor(Color.BLUE);
        set2.setLabel("Net kWh");
        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2);

        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(false);

        new LineData(dataSets).setDrawValues(false);
        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The label is taken by truncating x to an index into dataYear; granularity 1
                // keeps axis labels on whole indices.
                return dataYear[(int) value];
            }
        };

        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setValueFormatter(formatter);
        chart.getXAxis().setLabelRotationAngle(-25);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setData(lineData);
        chart.invalidate();
        chart.getDescription().setText("Sample Energy");
        // The description text is set but the description is disabled, so no description is drawn
        // on the chart.
        chart.getDescription().setEnabled(false);
        // Both data sets depend on the left axis, so labels on the right axis are hidden.
        chart.getAxisRight().setDrawLabels(false);
        chart.animateXY(1200, 1200);

        Legend legend = chart.getLegend();
        legend.setTextSize((float) (width * 0.008));
        XAxis xaxis = chart.getXAxis();
        xaxis.setTextSize((float) (width * 0.008));
        YAxis yaxisLeft = chart.getAxisLeft();
        yaxisLeft.setTextSize((float) (width * 0.008));
        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                diag.dismiss();
            }
        });
    }

    /**
     * Shows PieData as percentage slices. pieLabels must stay parallel to PieData, because both
     * the value formatter and the slice tap handler look up labels by the slice's position in that
     * list.
     */
    private void showPieChart(String name, ArrayList<String> pieLabels, ArrayList<PieEntry> PieData) {
        final AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog_pie)
                .setCancelable(true)
                .create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();
        Log.d("yvaluessss", PieData.toString());

        TextView tvGraphTitle = (TextView) diag.findViewById(R.id.tvGraphTitlePie);
        tvGraphTitle.setText(name);
        PieChart pieChart = (PieChart) diag.findViewById(R.id.pieChart);
        pieChart.setUsePercentValues(true);
        PieDataSet pieDataSet = new PieDataSet(PieData, "");

        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(5);
        pieChart.setHoleRadius(5);
        pieChart.getDescription().setText("Sample Energy");

        ArrayList<Integer> colors = new ArrayList<>();

        // Colors are LIBERTY, then VORDIPLOM, then holo blue; if there are more slices than
        // colors, the data set reuses colors from the start of the list.
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());
        pieDataSet.setColors(colors);

        Legend legend = pieChart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        legend.setWordWrapEnabled(true);

        pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieDataSet.setValueLinePart1OffsetPercentage(92.f);
        pieDataSet.setValueLinePart1Length(0.8f);
        pieDataSet.setValueLinePart2Length(0.1f);

        PieData data = new PieData(pieDataSet);
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.DKGRAY);

        data.setValueFormatter(new PercentFormatter());
        DecimalFormat mFormat = new DecimalFormat("###,###,##0");
        // This formatter replaces the PercentFormatter set just above. It shows the title part of
        // the entry's label with the percentage rounded to a whole number, so "MainPump 4.2" at
        // 33.6 shows "MainPump (34%)".
        data.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                Log.d("getFormattedValue", ""+value+entry+i+viewPortHandler);
                return pieLabels.get(PieData.indexOf(entry)).split(" ")[0] + " (" + mFormat.format(value) + "%)";
            }
        });

        pieChart.setData(data);
        pieChart.invalidate();

        pieChart.animateXY(1400, 1400);

        // For a pie chart, the highlight x is the slice index, so the matching "title value" label
        // and this chart's name are passed on to the level-2 detail dialog.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                Log.d("getFormattedValue", ""+e+h);
                showPieValueLevel2(pieLabels.get((int)h.getX()),name);
            }
            @Override
            public void onNothingSelected() {

            }
        });

        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                diag.dismiss();
            }
        });
    }


    /**
     * Draws the bar entries through generateBarDatas inside a CombinedChart, with labels mapping
     * each integer x to its text. labels must have an item for every x the axis asks to format.
     */
    private void showBarChart(String name, ArrayList<Entry> yVals, ArrayList<Entry> yVals1, ArrayList<Entry> yVals2, ArrayList<BarEntry> entries, ArrayList<String> labels){
        Log.d("showBarChart", "var");
        final AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog_bar)
                .setCancelable(true)
                .create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        TextView tvGraphTitle = (TextView) diag.findViewById(R.id.tvGraphTitlePie);
        tvGraphTitle.setText(name);
        CombinedChart chart = (CombinedChart) diag.findViewById(R.id.barChart);

        chart.setDrawValueAboveBar(false);
        CombinedData data = new CombinedData();
        chart.setDrawBarShadow(true);
        // Only BAR is in the draw order, so the chart draws only the bar data in the CombinedData.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR,
        });
        chart.animateXY(1200, 1200);

        Description description = chart.getDescription();
        description.setEnabled(false);
        Legend l = chart.getLegend();
        l.setWordWrapEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);

        data.setData(generateBarDatas(entries, name, chart.getXAxis()));
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        chart.setTouchEnabled(true);
        YAxis yAxisRight = chart.getAxisRight();
        yAxisRight.setEnabled(false);

        xAxis.setGranularity(1f);
        // Integer division makes this true for 2 or 3 entries. The granularity then becomes 2, so
        // with 3 entries labels appear at x = 0 and x = 2.
        if (data.getEntryCount()/2==1) {
            xAxis.setGranularity(2f);
        }

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return labels.get((int) value);
            }
        });

        // The axis is padded by 0.25 on each side so the outer bars, which are 0.45 wide, fit.
        // With x values from 0 to 6, the axis runs from -0.25 to 6.25.
        chart.getXAxis().setAxisMaximum(data.getXMax() + 0.25f);
        chart.getXAxis().setAxisMinimum(data.getXMin() - 0.25f);
        chart.getXAxis().setLabelRotationAngle(-30);
        Legend legend =chart.getLegend();
        chart.invalidate();

        // The data is attached to the chart here, after all axis, legend and formatter settings
        // have been applied.
        chart.setData(data);

        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                diag.dismiss();
            }
        });
    }

    /**
     * Builds one blue line from yVals1 on the right axis and puts the given axis's labels outside
     * the chart; yVals is only logged.
     */
    private LineData generateLineDatas(ArrayList<Entry> yVals, ArrayList<Entry> yVals1, ArrayList<Entry> yVals2, YAxis yAxis1){
        LineDataSet set = new LineDataSet(yVals1, "Net kWh [Line]");
        Log.d("SET#", yVals.toString());
        List<ILineDataSet> dataSets = new ArrayList<>();
        yAxis1.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis1.setCenterAxisLabels(false);
        set.setLineWidth(2.0f);
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setColors(new int[]{Color.BLUE});
        set.setValueTextColor(Color.BLUE);
        set.setDrawCircles(false);
        dataSets.add(set);
        return new LineData(dataSets);
    }

    /**
     * Builds one red line from yVals1 on the right axis, with values drawn in green at size 8, and
     * puts the given axis's labels outside the chart.
     */
    private LineData generateLineDatas2(ArrayList<Entry> yVals1, YAxis yAxis1){
        LineDataSet set1 = new LineDataSet(yVals1, "Line: [INR]");
        Log.d("SET#", yVals1.toString());
        LineData lineData = new LineData();

        yAxis1.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis1.setCenterAxisLabels(false);
        set1.setLineWidth(3.0f);
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setColors(new int[]{Color.RED});
        set1.setValueTextColor(Color.GREEN);
        set1.setValueTextSize(8f);
        lineData.addDataSet(set1);
        return lineData;
    }

    /**
     * Wraps the entries in a single bar data set on the left axis, with values drawn above each
     * bar in dark red and a bar width of 0.45 x units.
     */
    private BarData generateBarDatas(ArrayList<BarEntry> entries, String name, XAxis xAxis){
        BarDataSet set1 = new BarDataSet(entries, "Import kWh: [Bar]");
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.MATERIAL_COLORS)
            colors.add(c);
        // A one-element color array gives every bar the same sky-blue color.
        set1.setColors(new int[]{Color.rgb(0, 191, 255)});

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setValueTextColor(Color.rgb(153, 0, 0));
        set1.setValueTextSize(8f);
        set1.setDrawValues(true);
        BarData bd = new BarData(set1);
        bd.setBarWidth(0.45f);
        return bd;
    }

    /**
     * Reads rows from the cached top-bar JSON "data" array. Each row supplies "export_kw" and
     * "import_kw" points at x = index, and an x label taken from the text after the first space of
     * "dt_time", so "X 10:15:00" gives "10:15:00".
     */
    public void showTopbarLineGraph(String title){
        try {
            DataStorage dataStorage = new DataStorage(context);
            JSONObject jsonObject = new JSONObject(dataStorage.getTopbarLineGraph());
            ArrayList<Entry> yVals1 = new ArrayList<>();
            ArrayList<Entry> yVals2 = new ArrayList<>();

            // Chart Data
            Log.d("liveLineChart", ""+jsonObject.getJSONArray("data").getJSONObject(0).getString("dt_time"));
            // One label slot per row, so label index i lines up with the entries at x = i.
            String[] xAxisValues = new String[jsonObject.getJSONArray("data").length()];
            int rowCount = jsonObject.getJSONArray("data").length();
            for(int i=0; i<rowCount; i++) {
                float export = Float.parseFloat(jsonObject.getJSONArray("data").getJSONObject(i).getString("export_kw"));
                float importkw = Float.parseFloat(jsonObject.getJSONArray("data").getJSONObject(i).getString("import_kw"));

                yVals1.add(new Entry(i, export));
                yVals2.add(new Entry(i, importkw));
                xAxisValues[i]=jsonObject.getJSONArray("data").getJSONObject(i).getString("dt_time").split(" ")[1];
            }
            new DynamicDialog(context).showMultiLineChart(xAxisValues, yVals1, yVals2, title, "");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "No Data Available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Expects data.rowCount and rows keyed "0" up to rowCount-1, each with "date" and "value".
     * rowCount is read via toString and parseInt, so it may be stored as either a number or a
     * string.
     */
    public void showTopbarBarGraph(String title){
        try {
            DataStorage dataStorage = new DataStorage(context);
            JSONObject jsonObject = new JSONObject(dataStorage.getTopbarBarGraph());
            ArrayList<Entry> yVals1 = new ArrayList<>();
            ArrayList<BarEntry> yVals2 = new ArrayList<>();
            ArrayList<String> xAxisValues = new ArrayList<>();
            int rowCount = Integer.parseInt(jsonObject.getJSONObject("data").get("rowCount").toString());
            for(int i=0; i<rowCount; i++) {
                String date = jsonObject.getJSONObject("data").getJSONObject(""+i).get("date").toString();
                float value = Float.parseFloat(jsonObject.getJSONObject("data").getJSONObject(""+i).get("value").toString());
                // Only the exact title "Power Cost [INR]" keeps the raw value; any other title
                // multiplies it by PRICE.
                if(title.equals("Power Cost [INR]"))
                    yVals1.add(new Entry(i, value));
                else
                    yVals1.add(new Entry(i, (value * PRICE)));
                yVals2.add(new BarEntry(i, value));
                xAxisValues.add(date);
                Log.d("abc",  yVals1.toString());
            }
            Log.d("array val", jsonObject+"hi");
            DynamicDialog dynamicDialog = new DynamicDialog(context);
            // The title becomes the dialog heading, and the dates become the x labels for the bar
            // entries.
            dynamicDialog.showBarChart(title, new ArrayList<>(), yVals1, new ArrayList<>(), yVals2, xAxisValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the given on-screen chart, not a dialog, from the "pie" array under day.data in the
     * cached other-category JSON. It also rebuilds the shared slice lists and registers this
     * instance as the tap listener. The context parameter is not used; DataStorage receives the
     * field context.
     */
    public void showPieCharts(PieChart pieChart, String pieChartName, Context context) {
        Log.d("xValsxxx", ""+xVals);
        ArrayList<String> xValsIdTitle = new ArrayList<>();
        try {
            // The shared lists are cleared before refilling so that slice indices match the new
            // data; otherwise old entries would stay ahead of the new ones.
            yvalues.clear();
            xVals.clear();
            xValsId.clear();
            DataStorage dataStorage = new DataStorage(DynamicDialog.this.context);
            JSONObject jsonObject = new JSONObject(dataStorage.getLiveLinechartForOtherCategory());
            String series = jsonObject.getJSONObject("day").getJSONObject("data").getString("pie");
            JSONArray jsonArray = new JSONArray(series);
            Log.d("xxxlivePieChartnews", "" + jsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                float energy = Float.parseFloat(jsonArray.getJSONObject(i).getString("energy"));
                String lable = jsonArray.getJSONObject(i).getString("lable");
                String deviceId = jsonArray.getJSONObject(i).getString("device_id");

                // Because the list was just cleared, inserting at index i appends in order.
                yvalues.add(i, new PieEntry(energy));
                // For a row with "lable" "Main", energy 12.5 and device_id "7", this builds
                // "Main/12.5" in xVals, "Main/7" in xValsId and "Main 12.5" for the slice text.
                xVals.add(lable + "/" + energy);
                xValsId.add(lable + "/" + deviceId);
                xValsIdTitle.add(lable + " " + energy);
            }
            Log.d("xValsxxx", ""+xVals);
            PieDataSet pieDataSet = new PieDataSet(yvalues, "");

            pieChart.setDrawHoleEnabled(true);
            pieChart.setTransparentCircleRadius(10);
            pieChart.setHoleRadius(7);
            pieChart.getDescription().setText("Sample Energy");
            pieChart.setDrawEntryLabels(true);

            ArrayList<Integer> colors = new ArrayList<>();

            for (int c : ColorTemplate.LIBERTY_COLORS)
                colors.add(c);

            for (int c : ColorTemplate.VORDIPLOM_COLORS)
                colors.add(c);

            colors.add(ColorTemplate.getHoloBlue());
            pieDataSet.setColors(colors);

            Legend legend = pieChart.getLegend();
            legend.setForm(Legend.LegendForm.NONE);
            legend.setWordWrapEnabled(true);

            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            pieDataSet.setValueLinePart1OffsetPercentage(92.f);
            pieDataSet.setValueLinePart1Length(0.8f);
            pieDataSet.setValueLinePart2Length(0.1f);

            PieData data = new PieData(pieDataSet);

            data.setValueTextSize(8f);
            data.setValueTextColor(Color.DKGRAY);

            data.setValueFormatter(new PercentFormatter());
            DecimalFormat mFormat = new DecimalFormat("###,###,##0");
            // Replaces the PercentFormatter set just above; the slice text for the example above
            // reads "Main 12.5 (40%)" when its share is 40%.
            data.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                    return xValsIdTitle.get(yvalues.indexOf(entry)) + " (" + mFormat.format(value) + "%)";
                }
            });
            pieChart.setData(data);
            pieChart.invalidate();
            pieChart.animateXY(1400, 1400);
            // The listener is this instance, so later taps read the yvalues, xVals and xValsId
            // lists filled here.
            pieChart.setOnChartValueSelectedListener(DynamicDialog.this);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        DataStorage dataStorage = new DataStorage(context);
        pieChartNames[dataStorage.getPieChartIndex()].equals("pieChart_1");
        pieChartNames[dataStorage.getPieChartIndex()].equals("pieChart_2");
        pieChartNames[dataStorage.getPieChartIndex()].equals("pieChart_3");
        pieChartNames[dataStorage.getPieChartIndex()].equals("pieChart_4");
        // The highlighted slice index selects the id and value strings; any exception from the
        // lookup or from building the dialog is only logged.
        try {
            Log.d("xxxtitle", ""+xValsId.get((int) h.getX())+xVals);
            showPieValue(xValsId.get((int) h.getX()), xVals.get((int) h.getX()), "Level-1");
        }catch (Exception exception){
            Log.d("xxxtitle", ""+dataStorage.getPieChartIndex()+xVals);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Same dialog as showLineChart, but with two lines labelled "Export kw" in red and "Import kw"
     * in green; dataYear maps each integer x to its label.
     */
    public void showMultiLineChart(String[] dataYear, List<Entry> entries, List<Entry> entries1, String name, String yAxisName) {
        final AlertDialog diag = new AlertDialog.Builder(context)
                .setView(R.layout.graph_dialog)
                .setCancelable(true)
                .create();
        diag.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        diag.getWindow().getAttributes().windowAnimations = R.style.DialogThemeLToR;
        diag.show();

        TextView tvGraphTitle = (TextView) diag.findViewById(R.id.tvGraphTitle);
        tvGraphTitle.setText(name);
        tvGraphTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (width * 0.029));
        LineChart chart = (LineChart) diag.findViewById(R.id.chart);

        LineDataSet set1 = new LineDataSet(entries, yAxisName);
        LineDataSet set2 = new LineDataSet(entries1, yAxisName);

        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawCircles(false);
        set1.setColor(Color.RED);
        // setLabel replaces yAxisName, so the legend always shows these fixed names.
        set1.setLabel("Export kw");

        set2.setAxisDependency(YAxis.AxisDependency.LEFT);
        set2.setDrawCircles(false);
        set2.setColor(Color.GREEN);
        set2.setLabel("Import kw");

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets
        dataSets.add(set2);

        LineData lineData = new LineData(dataSets);
        lineData.setDrawValues(false);

        IAxisValueFormatter formatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return dataYear[(int) value];
            }
        };
        chart.getXAxis().setGranularity(1f);
        chart.getXAxis().setValueFormatter(formatter);
        chart.getXAxis().setLabelRotationAngle(-25);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setData(lineData);
        chart.invalidate();
        // The description is disabled, and the right-axis labels are hidden because both sets
        // depend on the left axis.
        chart.getDescription().setEnabled(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.animateXY(1200, 1200);

        Legend legend = chart.getLegend();
        legend.setTextSize((float) (width * 0.008));
        XAxis xaxis = chart.getXAxis();
        xaxis.setTextSize((float) (width * 0.008));
        YAxis yaxisLeft = chart.getAxisLeft();
        yaxisLeft.setTextSize((float) (width * 0.008));
        ImageView ivCloseDialog = (ImageView) diag.findViewById(R.id.ivCloseDialog);
        ivCloseDialog.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                diag.dismiss();
            }
        });
    }

}
