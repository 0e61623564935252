/* Stand-in for AnyChart-Android, which no reachable registry serves: it holds what the app gives it and draws nothing. */
package com.anychart.chart.common.dataentry;

import java.util.HashMap;
import java.util.Map;

public class DataEntry {
    private final Map<String, Object> values = new HashMap<>();

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public Object getValue(String key) {
        return values.get(key);
    }
}
