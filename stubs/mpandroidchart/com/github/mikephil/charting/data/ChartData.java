/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Value-style setters ignore their arguments here, whereas MPAndroidChart passes each one on to
 * every data set it holds.
 */
public abstract class ChartData<T extends DataSet<?>> {
    private final List<T> dataSets = new ArrayList<>();

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
    }

    public T getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : dataSets) min = Math.min(min, set.getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : dataSets) max = Math.max(max, set.getXMax());
        return max;
    }

    public void setValueTextSize(float size) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueFormatter(IValueFormatter formatter) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
