/* Stand-in for AnyChart-Android, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.anychart;

import com.anychart.charts.HeatMap;

public class AnyChart {
    public static HeatMap heatMap() {
        return new HeatMap();
    }
}
