/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0f, value);
    }

    public PieEntry(float value, Object data) {
        // Unlike MPAndroidChart, data is not kept.
        super(0f, value);
    }
}
