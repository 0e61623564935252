/* Stand-in for AnyChart-Android, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.anychart.chart.common.dataentry;

public class HeatDataEntry extends DataEntry {
    public HeatDataEntry(String x, String y, Integer heat) {
        setValue("x", x);
        setValue("y", y);
        setValue("heat", heat);
    }
}
