/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    public void setPosition(YAxisLabelPosition position) {
    }
}
