/*
 * Robolectric tests of the PMS activity, reached the way a user reaches it: openFromDashboard sets
 * up DashboardActivity, clicks its bottom-navigation item and builds PMS from the intent that
 * click started. The tests then click section labels, chart cards and navigation items. They read
 * results back through the helpers, which turn a RecyclerView's laid-out rows into label texts, a
 * chart data set into its y values and a status icon into the drawable resource it came from.
 * Every asynchronous result is awaited with EmsTestServer.waitFor before it is asserted.
 */
package com.valsaro.www.eozimlabs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen matters because RecyclerView only has children for rows it has laid out, and the
 * helpers count and read rows through getChildCount and getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2000dp")
public class PMSTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own
     * EmsTestServer rule.
     */
    @Rule
    public final EmsTestServer server = new EmsTestServer();

    // opens PMS from the dashboard's bottom navigation, as a user does
    private PMS openFromDashboard() throws Exception {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waiting for the dashboard's clock text lets its first load finish before the navigation
        // click.
        EmsTestServer.waitFor(() -> ((TextView) dashboard.findViewById(R.id.tvSewaCurrentTime)).length() > 0);
        dashboard.findViewById(R.id.navigation_dashboard).performClick();
        // Robolectric records the started intent instead of launching it, so PMS is built by hand
        // from that intent.
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        PMS pms = Robolectric.buildActivity(PMS.class, intent).setup().get();
        // Returns only once a machine row is laid out, so callers can read row 0 at once.
        EmsTestServer.waitFor(() -> list(pms, R.id.programminglist).getChildCount() > 0);
        return pms;
    }

    private static RecyclerView list(PMS pms, int id) {
        return pms.findViewById(id);
    }

    private static String[] texts(RecyclerView list, int id) {
        String[] texts = new String[list.getChildCount()];
        // One entry per laid-out row, in child order, taken from the TextView with the given id
        // inside that row.
        for (int i = 0; i < texts.length; i++) texts[i] = ((TextView) list.getChildAt(i).findViewById(id)).getText().toString();
        return texts;
    }

    private static float[] values(DataSet<?> set) {
        float[] values = new float[set.getEntryCount()];
        // For a pie entry the y value is its slice value.
        for (int i = 0; i < values.length; i++) values[i] = set.getEntryForIndex(i).getY();
        return values;
    }

    private static int statusIcon(View card) {
        // Robolectric's shadow remembers which resource id built the drawable, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) card.findViewById(R.id.status)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsSectionsAndMachines() throws Exception {
        PMS pms = openFromDashboard();
        assertEquals("18", pms.tvDate.getText().toString());
        assertEquals("09:15:00", pms.currentTime.getText().toString());
        RecyclerView machines = list(pms, R.id.programminglist);
        RecyclerView sections = list(pms, R.id.pieCateGory);
        EmsTestServer.waitFor(() -> sections.getChildCount() == 2);
        assertArrayEquals(new String[]{"First Floor", "Ground Floor"}, texts(sections, R.id.category_label));
        assertArrayEquals(new String[]{"Press 1", "Press 2"}, texts(machines, R.id.tvSelectedPie));
        // Each machine pie holds two values: Press 1 has 30 then 0, and Press 2 has 0 then 30.
        assertArrayEquals(new float[]{30f, 0f}, values(((PieChart) machines.getChildAt(0).findViewById(R.id.piechart)).getData().getDataSetByIndex(0)), 0.001f);
        assertArrayEquals(new float[]{0f, 30f}, values(((PieChart) machines.getChildAt(1).findViewById(R.id.piechart)).getData().getDataSetByIndex(0)), 0.001f);
        machines.getAdapter().bindViewHolder(machines.findViewHolderForAdapterPosition(0), 0); // a row bound again draws into its own card
        assertArrayEquals(new float[]{0f, 30f}, values(((PieChart) machines.getChildAt(1).findViewById(R.id.piechart)).getData().getDataSetByIndex(0)), 0.001f);

        // Clicking the second label, Ground Floor, replaces the machine list with that section's
        // rows.
        sections.getChildAt(1).findViewById(R.id.category_label).performClick();
        EmsTestServer.waitFor(() -> texts(list(pms, R.id.programminglist), R.id.tvSelectedPie).length == 2);
        assertArrayEquals(new String[]{"Chiller", "Spare"}, texts(list(pms, R.id.programminglist), R.id.tvSelectedPie));
        // The chosen section is marked by the background colour 0xffe9ecef once the click is
        // handled.
        EmsTestServer.waitFor(() -> ((ColorDrawable) sections.getChildAt(1).getBackground()).getColor() == 0xffe9ecef);

        // Kept so that assertSame can show refreshing reuses the activity's RequestQueue.
        RequestQueue queue = pms.mQueue;
        pms.findViewById(R.id.navigation_refresh).performClick();
        // Refresh shows a loading dialog at once, and the next wait needs it to close after the
        // reload.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        EmsTestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After refresh the list starts with Press 1 again, the first section's machine, though
        // Ground Floor was chosen before.
        assertEquals("Press 1", texts(list(pms, R.id.programminglist), R.id.tvSelectedPie)[0]);
        assertSame(queue, pms.mQueue);

        pms.findViewById(R.id.navigation_dashboard).performClick();
        // Navigation clicks only record intents here, so each target is checked by the class name
        // in the next started intent.
        assertEquals(DashboardActivity.class.getName(), shadowOf(pms).getNextStartedActivity().getComponent().getClassName());
        pms.findViewById(R.id.navigation_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(pms).getNextStartedActivity().getComponent().getClassName());
    }

    // the app's rule: status "0" shows the red icon, any other status the black one
    @Test
    public void offMachineHasRedStatusIcon() throws Exception {
        RecyclerView machines = list(openFromDashboard(), R.id.programminglist);
        // By that rule, row 0 (Press 1) is running and row 1 (Press 2) is off.
        assertEquals(R.drawable.ic_power_settings_new_black_24dp, statusIcon(machines.getChildAt(0)));
        assertEquals(R.drawable.ic_power_settings_new_red_24dp, statusIcon(machines.getChildAt(1)));
    }

    @Test
    public void machineTrendShowsItsReadings() throws Exception {
        PMS pms = openFromDashboard();
        // Clicking a row's chart card first shows a loading dialog; the trend opens in a second
        // dialog.
        list(pms, R.id.programminglist).getChildAt(0).findViewById(R.id.pie_graph).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        // A different latest dialog means the trend dialog has replaced the loader.
        EmsTestServer.waitFor(() -> ShadowDialog.getLatestDialog() != loader);
        Dialog trend = ShadowDialog.getLatestDialog();
        assertEquals("Press 1", ((TextView) trend.findViewById(R.id.machine_name)).getText().toString());
        // Press 1's readings give two points, 10 then 12.
        assertArrayEquals(new float[]{10f, 12f}, values(((LineChart) trend.findViewById(R.id.barChart)).getData().getDataSetByIndex(0)), 0.001f);
    }

    @Test
    public void loaderHidesWhenTheServerFails() throws Exception {
        PMS pms = openFromDashboard();
        // The rule's after() is called by hand; from here the test expects the requests that
        // follow to fail.
        server.after();
        // Both loaders, the refresh one and the trend one, must still close when no answer comes.
        pms.findViewById(R.id.navigation_refresh).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        EmsTestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        list(pms, R.id.programminglist).getChildAt(0).findViewById(R.id.pie_graph).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        EmsTestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void machineWithoutReadingsGivesEmptyTrend() throws Exception {
        PMS pms = openFromDashboard();
        list(pms, R.id.pieCateGory).getChildAt(1).findViewById(R.id.category_label).performClick();
        EmsTestServer.waitFor(() -> list(pms, R.id.programminglist).getChildCount() == 2);
        // Ground Floor's second machine, Spare, has no readings, so its trend is expected to hold
        // no points yet still show its name.
        list(pms, R.id.programminglist).getChildAt(1).findViewById(R.id.pie_graph).performClick();
        Dialog loader = ShadowDialog.getLatestDialog();
        EmsTestServer.waitFor(() -> ShadowDialog.getLatestDialog() != loader);
        Dialog trend = ShadowDialog.getLatestDialog();
        assertEquals("Spare", ((TextView) trend.findViewById(R.id.machine_name)).getText().toString());
        // The chart still has data, with zero entries in it.
        assertEquals(0, ((LineChart) trend.findViewById(R.id.barChart)).getData().getEntryCount());
    }
}
