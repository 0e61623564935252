/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; MPAndroidChart would turn slice values into percentages.
     */
    public void setUsePercentValues(boolean enabled) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setDrawEntryLabels(boolean enabled) {
    }
}
