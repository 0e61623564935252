/* Stand-in for AnyChart-Android, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.anychart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.anychart.charts.HeatMap;

public class AnyChartView extends View {
    private HeatMap chart;

    public AnyChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChart(HeatMap chart) {
        this.chart = chart;
    }

    public HeatMap getChart() {
        return chart;
    }
}
