/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.data;

/** Holds the bar data it is given; its data sets, counts and bounds are those of that data. */
public class CombinedData extends ChartData<DataSet<?>> {
    public void setData(BarData data) {
        for (int i = 0; i < data.getDataSetCount(); i++) addDataSet(data.getDataSetByIndex(i));
    }
}
