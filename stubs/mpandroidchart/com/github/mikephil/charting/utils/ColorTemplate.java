/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * These palettes differ from MPAndroidChart's own colour values.
     */
    public static final int[] LIBERTY_COLORS = {Color.rgb(200, 230, 230), Color.rgb(120, 180, 200), Color.rgb(60, 120, 160)};
    public static final int[] VORDIPLOM_COLORS = {Color.rgb(190, 240, 150), Color.rgb(250, 240, 150), Color.rgb(250, 200, 140)};
    public static final int[] COLORFUL_COLORS = {Color.rgb(190, 40, 70), Color.rgb(240, 150, 10), Color.rgb(50, 140, 90)};
    public static final int[] JOYFUL_COLORS = {Color.rgb(220, 80, 140), Color.rgb(250, 150, 100), Color.rgb(110, 170, 230)};
    public static final int[] MATERIAL_COLORS = {Color.rgb(40, 180, 160), Color.rgb(240, 200, 20), Color.rgb(230, 80, 60)};

    public static int getHoloBlue() {
        return Color.rgb(50, 180, 230);
    }
}
