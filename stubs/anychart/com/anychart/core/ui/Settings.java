/* Stand-in for AnyChart-Android, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.anychart.core.ui;

import com.anychart.chart.common.listener.ListenersInterface;
import com.anychart.enums.SelectionMode;
import com.anychart.graphics.vector.SolidFill;

/** The settings of a part of a chart (hover state, labels, axis, tooltip, scale...): each call is taken and returns the same settings. */
public class Settings {
    public Settings stroke(String stroke) { return this; }
    public Settings fill(SolidFill fill) { return this; }
    public Settings labels(String labels) { return this; }
    public Settings labels() { return this; }
    public Settings enabled(boolean enabled) { return this; }
    public Settings minFontSize(Double size) { return this; }
    public Settings adjustFontSize(String adjust) { return this; }
    public Settings format(String format) { return this; }
    public Settings titleFormat(String format) { return this; }
    public Settings fontSize(Double size) { return this; }
    public Settings padding(Double top, Double right, Double bottom, Double left) { return this; }
    public Settings rotation(Number angle) { return this; }
    public Settings ticks(boolean enabled) { return this; }
    public Settings orientation(String orientation) { return this; }
    public Settings useHtml(boolean enabled) { return this; }
    public Settings title() { return this; }
    public Settings inverted(boolean inverted) { return this; }
    public Settings selectionMode(SelectionMode mode) { return this; }
    public void setOnClickListener(ListenersInterface.OnClickListener listener) { }
}
