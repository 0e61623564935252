/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
