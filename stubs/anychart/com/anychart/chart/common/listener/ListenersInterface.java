/* Stand-in for AnyChart-Android, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.anychart.chart.common.listener;

public class ListenersInterface {
    public interface OnClickListener {
        void onClick(Event event);
    }
}
