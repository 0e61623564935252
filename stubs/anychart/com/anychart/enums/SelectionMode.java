/* Stand-in for AnyChart-Android, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.anychart.enums;

public enum SelectionMode { NONE, SINGLE_SELECT, MULTI_SELECT }
