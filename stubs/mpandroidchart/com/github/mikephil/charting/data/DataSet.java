/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/**
 * Style setters ignore their arguments here, whereas MPAndroidChart stores them; a null entry list
 * stays null here, where the library makes an empty one.
 */
public abstract class DataSet<T extends Entry> {
    private final List<T> entries;
    private String label;

    public DataSet(List<T> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public int getEntryCount() {
        return entries.size();
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T entry : entries) min = Math.min(min, entry.getX());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T entry : entries) max = Math.max(max, entry.getX());
        return max;
    }

    public void setColors(List<Integer> colors) {
    }

    public void setColors(int... colors) {
    }

    public void setColor(int color) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
    }

    public void setValueFormatter(IValueFormatter formatter) {
    }
}
