/*
 * Tests the heat map screen, whose entries come from the local server for the time stored in
 * DataStorage. There is one entry per machine and hour, with a heat value and a fill color from
 * ScaleOfColors. The band edges of ScaleOfColors are also checked directly.
 */
package com.valsaro.www.eozimlabs;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HeatMapgraphTest {
    @Rule
    public final EmsTestServer server = new EmsTestServer();

    @Test
    public void showsMinutesRunPerMachineAndHour() throws Exception {
        new DataStorage(RuntimeEnvironment.getApplication()).setCurrentDateTime("2019-05-18 09:15:00"); // the server's time, as the dashboard keeps it
        HeatMapgraph screen = Robolectric.buildActivity(HeatMapgraph.class).setup().get();
        AnyChartView view = screen.findViewById(R.id.any_chart_view);
        // The chart appears only after the server's answer, so the test waits for it rather than
        // reading it at once.
        EmsTestServer.waitFor(() -> view.getChart() != null);

        List<DataEntry> entries = view.getChart().getData();
        assertEquals(4 * 10, entries.size()); // four machines, hours 0 to 9 of 2019-05-18
        DataEntry last = entries.get(0);
        assertEquals("09:00", last.getValue("x"));
        assertEquals("Spare", last.getValue("y"));
        for (DataEntry entry : entries) {
            // Searches rather than indexing, so the order of the remaining entries doesn't matter.
            if (entry.getValue("x").equals("09:00") && entry.getValue("y").equals("Press 1")) {
                assertEquals(30, entry.getValue("heat"));
                // This is the same value ScaleOfColors(30) returns in the next test.
                assertEquals("#843e01", entry.getValue("fill"));
                return;
            }
        }
        throw new AssertionError("no entry for Press 1 at 09:00");
    }

    @Test
    public void scaleOfColorsBandEdges() {
        // Each pair sits on either side of a band edge: 3 and 4, 30 and 31, 57 and 60. Above 60
        // the scale returns an empty string.
        assertEquals("#f60501", HeatMapgraph.ScaleOfColors(3));
        assertEquals("#e90b01", HeatMapgraph.ScaleOfColors(4));
        assertEquals("#843e01", HeatMapgraph.ScaleOfColors(30));
        assertEquals("#774401", HeatMapgraph.ScaleOfColors(31));
        assertEquals("#137701", HeatMapgraph.ScaleOfColors(57));
        assertEquals("#057e01", HeatMapgraph.ScaleOfColors(60));
        assertEquals("", HeatMapgraph.ScaleOfColors(61));
    }

    @Test
    public void heatmapScreenStarts() {
        ViewGroup content = Robolectric.buildActivity(Heatmap.class).setup().get().findViewById(android.R.id.content);
        // Checks only that the screen builds and sets a single content view.
        assertEquals(1, content.getChildCount());
    }
}
