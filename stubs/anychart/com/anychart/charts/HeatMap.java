/* Stand-in for AnyChart-Android, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.anychart.charts;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.core.ui.Settings;
import com.anychart.core.ui.Title;

import java.util.List;

public class HeatMap {
    private final Settings settings = new Settings();
    private final Title title = new Title();
    private List<DataEntry> data;

    public void data(List<DataEntry> data) {
        this.data = data;
    }

    public List<DataEntry> getData() {
        return data;
    }

    public Title title() { return title; }
    public Settings hovered() { return settings; }
    public Settings interactivity() { return settings; }
    public Settings labels() { return settings; }
    public Settings tooltip() { return settings; }
    public Settings xAxis(Number index) { return settings; }
    public Settings yAxis(Number index) { return settings; }
    public Settings yScale() { return settings; }
    public void xScroller(boolean enabled) { }
    public void credits(boolean enabled) { }
    /**
     * The listener is dropped, so onClick never runs here, unlike AnyChart, which calls it on
     * chart clicks.
     */
    public void setOnClickListener(ListenersInterface.OnClickListener listener) { }
}
