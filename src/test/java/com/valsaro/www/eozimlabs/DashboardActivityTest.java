/*
 * Robolectric tests that drive DashboardActivity against the server started by EmsTestServer and
 * check what the screen shows for that rule's readings. Each test starts the activity and waits
 * for its first loading round to fill the time label. It then clicks cards, slices, tiles or
 * navigation and waits again, because every answer arrives asynchronously. Expected numbers follow
 * from EmsTestServer.READINGS, whose newest readings are at 09:15:00.
 */
package com.valsaro.www.eozimlabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {
    @Rule
    public final EmsTestServer server = new EmsTestServer();

    /**
     * Waits until the current-time label has text, taken as the end of the first loading round;
     * the asserts that follow rely on it.
     */
    private DashboardActivity loaded() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        EmsTestServer.waitFor(() -> text(dashboard, R.id.tvSewaCurrentTime).length() > 0);
        return dashboard;
    }

    /**
     * Reads the y values of the pie's only data set in order, so whole charts can be compared with
     * assertArrayEquals.
     */
    private static float[] pie(DashboardActivity dashboard) {
        PieDataSet set = dashboard.pieChart.getData().getDataSetByIndex(0);
        float[] values = new float[set.getEntryCount()];
        for (int i = 0; i < values.length; i++) values[i] = set.getEntryForIndex(i).getY();
        return values;
    }

    /**
     * Waits until some dialog other than before is the latest and returns it. Passing the dialog
     * shown just before a click yields the one that click opened.
     */
    private static Dialog openedDialog(Dialog before) throws Exception {
        EmsTestServer.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private String text(DashboardActivity dashboard, int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    @Test
    public void showsLiveEnergy() throws Exception {
        // A saved user name makes the dashboard greet that user in the snackbar checked at the
        // end.
        new DataStorage(RuntimeEnvironment.getApplication()).setLoginDetails("admin", "");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Right after setup the loading dialog is showing; it must be hidden once the data has
        // arrived.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        EmsTestServer.waitFor(() -> text(dashboard, R.id.tvSewaCurrentTime).length() > 0);
        // The day and the time come from the newest readings, at 09:15:00.
        assertEquals("18", text(dashboard, R.id.tvDate));
        assertEquals("09:15:00", text(dashboard, R.id.currentTime));
        // 48 is A1's kW at 09:15. 23 is A1's kWh over the newest day, 11 + 12, and 10 is its kWh
        // over the day before.
        assertEquals("48", text(dashboard, R.id.sewakW));
        assertEquals("23", text(dashboard, R.id.sewakWh));
        assertEquals("10", text(dashboard, R.id.sewakWhPrevDay));
        assertEquals("12", text(dashboard, R.id.coolingkW));
        assertEquals("20", text(dashboard, R.id.criticalLoadkW));
        // 2 is O1's kWh over the newest day, 2 + 0.
        assertEquals("2", text(dashboard, R.id.otherskWh));
        assertEquals("09:15 AM", text(dashboard, R.id.tvSewaCurrentTime));
        // The first pie holds A1 alone, with 23 kWh.
        assertArrayEquals(new float[]{23f}, pie(dashboard), 0.001f);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TextView snackbar = dashboard.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Welcome admin", snackbar.getText().toString());
    }

    @Test
    public void pieCardsShowTheirGroups() throws Exception {
        DashboardActivity dashboard = loaded();
        int[] cards = {R.id.card_floor_pie, R.id.card_critical_pie, R.id.card_others_pie, R.id.card_transformers_pie};
        // kWh per device of each card's group: M1 2.5 + 3 = 5.5 and M2 0; C1 4 + 5 = 9; O1 2 and
        // S1 0, since S1 has no readings; A1 23.
        float[][] pies = {{5.5f, 0f}, {9f}, {2f, 0f}, {23f}};
        for (int i = 0; i < cards.length; i++) {
            // Each click changes the pie, so waiting for a different array shows the new answer
            // has been drawn. Two cards in a row with equal pies would make this wait time out.
            float[] before = pie(dashboard);
            dashboard.findViewById(cards[i]).performClick();
            EmsTestServer.waitFor(() -> !Arrays.equals(before, pie(dashboard)));
            assertArrayEquals(pies[i], pie(dashboard), 0.001f);
        }
    }

    @Test
    public void sliceShowsDeviceAndItsCharts() throws Exception {
        DashboardActivity dashboard = loaded();
        Dialog loader = ShadowDialog.getLatestDialog();
        // Highlighting slice 0, A1, is expected to open its details dialog, as a tap would.
        dashboard.pieChart.highlightValue(0, 0);
        Dialog details = openedDialog(loader);
        assertEquals("Incomer A (kWh)", ((TextView) details.findViewById(R.id.tvDialogField)).getText().toString());
        // 23.0 is A1's kWh for the newest day.
        assertEquals("23.0", ((TextView) details.findViewById(R.id.tvDialogVal)).getText().toString());

        details.findViewById(R.id.btnShowGraph1).performClick();
        Dialog day = openedDialog(details);
        LineDataSet readings = ((LineChart) day.findViewById(R.id.chart)).getData().getDataSetByIndex(0);
        assertEquals(2, readings.getEntryCount());
        // The day series has A1's two readings of the day, kWh 11 then 12.
        assertEquals(12f, readings.getEntryForIndex(1).getY(), 0.001f);

        details.findViewById(R.id.btnShowGraph2).performClick();
        Dialog month = openedDialog(day);
        CombinedData days = ((CombinedChart) month.findViewById(R.id.barChart)).getData();
        assertEquals(2, days.getEntryCount());
        // The month series has one bar per day with readings, 10 then 23.
        assertEquals(23f, days.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001f);

        details.findViewById(R.id.btnShowGraph3).performClick();
        Dialog year = openedDialog(month);
        CombinedData months = ((CombinedChart) year.findViewById(R.id.barChart)).getData();
        assertEquals(1, months.getEntryCount());
        // The year series has one month, 10 + 23 = 33.
        assertEquals(33f, months.getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
    }

    @Test
    public void periodWithoutDataSaysSo() throws Exception {
        DashboardActivity dashboard = loaded();
        float[] before = pie(dashboard);
        // Switches to the others pie, whose slice 1 is S1, a device without readings.
        dashboard.findViewById(R.id.card_others_pie).performClick();
        EmsTestServer.waitFor(() -> !Arrays.equals(before, pie(dashboard)));
        Dialog loader = ShadowDialog.getLatestDialog();
        dashboard.pieChart.highlightValue(1, 0);
        openedDialog(loader).findViewById(R.id.btnShowGraph2).performClick();
        // With no month series for S1, the app shows a toast instead of a chart.
        EmsTestServer.waitFor(() -> "No Data Available".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refreshPicksUpNewReadings() throws Exception {
        DashboardActivity dashboard = loaded();
        // A reading at 09:30 becomes the newest: kW 50, and A1's kWh for the day grows to 11 + 12
        // + 12.5 = 35.5.
        server.addReadings("2019-05-18 09:30:00,A1,50,0,12.5\n");
        // The refresh button must ask the server again, or the new reading would never appear.
        dashboard.findViewById(R.id.navigation_refresh).performClick();
        EmsTestServer.waitFor(() -> text(dashboard, R.id.tvSewaCurrentTime).equals("09:30 AM"));
        assertEquals("09:30:00", text(dashboard, R.id.currentTime));
        assertEquals("50", text(dashboard, R.id.sewakW));
        assertEquals("35.5", text(dashboard, R.id.sewakWh));
    }

    @Test
    public void logoutOpensLogin() throws Exception {
        DashboardActivity dashboard = loaded();
        dashboard.findViewById(R.id.navigation_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dashboard.isFinishing());

        // logged out while still loading: the loop asks no more once the screen is gone
        ActivityController<DashboardActivity> loading = Robolectric.buildActivity(DashboardActivity.class).setup();
        loading.get().findViewById(R.id.navigation_logout).performClick();
        loading.pause().stop().destroy();
        // No looperRunnable left on the handler means the polling loop stopped with the activity.
        assertFalse(loading.get().handler.hasCallbacks(loading.get().looperRunnable));
    }

    @Test
    public void heatMapDialogShowsTheMachinesHours() throws Exception {
        DashboardActivity dashboard = loaded();
        // Called directly, as the heat-map button would call it; the dialog it opens becomes the
        // latest after the loader.
        dashboard.HeatMapGraphData();
        Dialog heatMap = openedDialog(ShadowDialog.getLatestDialog());
        List<DataEntry> entries = ((AnyChartView) heatMap.findViewById(R.id.any_chart_view)).getChart().getData();
        assertEquals(4 * 10, entries.size()); // four machines, hours 0 to 9 of 2019-05-18
        assertEquals("Press 1", entries.get(entries.size() - 1).getValue("x"));
    }

    @Test
    public void tileLineShowsImportAndExportKw() throws Exception {
        DashboardActivity dashboard = loaded();
        Dialog loader = ShadowDialog.getLatestDialog();
        // The SEWA tile's line button opens a dialog titled after the tile.
        dashboard.findViewById(R.id.SEWA_line).performClick();
        Dialog graph = openedDialog(loader);
        assertEquals("SEWA", ((TextView) graph.findViewById(R.id.tvGraphTitle)).getText().toString());
        LineData kw = ((LineChart) graph.findViewById(R.id.chart)).getData();
        assertEquals("Export kw", kw.getDataSetByIndex(0).getLabel());
        // A1's export and import kW at 09:15 are 4 and 48, the second point of each series.
        assertEquals(4f, kw.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001f);
        assertEquals("Import kw", kw.getDataSetByIndex(1).getLabel());
        assertEquals(48f, kw.getDataSetByIndex(1).getEntryForIndex(1).getY(), 0.001f);
    }

    @Test
    public void tileBarShowsDailyKwhOfTheMonth() throws Exception {
        DashboardActivity dashboard = loaded();
        Dialog loader = ShadowDialog.getLatestDialog();
        dashboard.findViewById(R.id.CRITICAL_bar).performClick();
        Dialog graph = openedDialog(loader);
        assertEquals("CRITICAL", ((TextView) graph.findViewById(R.id.tvGraphTitlePie)).getText().toString());
        CombinedData days = ((CombinedChart) graph.findViewById(R.id.barChart)).getData();
        assertEquals(2, days.getEntryCount());
        // The critical tile shows C1's kWh per day: 3, then 4 + 5 = 9.
        assertEquals(9f, days.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001f);
    }
}
