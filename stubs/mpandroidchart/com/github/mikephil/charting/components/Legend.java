/* Stand-in for MPAndroidChart 3.0.x, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.github.mikephil.charting.components;

import java.util.List;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, SQUARE }
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    public void setForm(LegendForm form) {
    }

    public void setWordWrapEnabled(boolean enabled) {
    }

    /**
     * Ignored here; MPAndroidChart adds these as extra legend entries.
     */
    public void setExtra(List<Integer> colors, List<String> labels) {
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
    }

    public void setOrientation(LegendOrientation orientation) {
    }
}
