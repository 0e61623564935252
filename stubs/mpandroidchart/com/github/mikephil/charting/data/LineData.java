/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData extends ChartData<LineDataSet> {
    public LineData() {
    }

    public LineData(List<ILineDataSet> dataSets) {
        // Other ILineDataSet types throw here, unlike MPAndroidChart.
        for (ILineDataSet set : dataSets) addDataSet((LineDataSet) set);
    }
}
