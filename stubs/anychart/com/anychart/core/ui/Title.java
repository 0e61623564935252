/* Stand-in for AnyChart-Android, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.anychart.core.ui;

public class Title extends Settings {
    public Title text(String text) { return this; }
}
