/*
 * Runs as a program through JUnit, so that Robolectric's runner sets up the Android environment.
 * The single test does the work, and the exit code reports whether it passed.
 */
package com.valsaro.www.eozimlabs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Path;

import emsserver.EmsServer;

/**
 * The README's run command (not a test): starts the server stand-in on its sample data on a free local port,
 * launches the app from its launcher activity under Robolectric, pointed at it, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    public static void main(String[] args) {
        // Exits with 0 when the launch test passed and 1 otherwise, so a shell can check the run.
        System.exit(JUnitCore.runClasses(Launch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // The data path is relative to the working directory, and port 0 picks a free port.
        HttpServer server = EmsServer.start(Path.of("stubs/ems-server/data"), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("eozimlabs.server", base);
        System.setProperty("eozimlabs.portal", base);
        System.out.println("server stand-in: " + base);
        // The launcher activity is looked up from the package's launch intent rather than named,
        // so the screen shown is whichever one the app declares as its entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.valsaro.www.eozimlabs");
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println(screen.getClass().getSimpleName() + ":");
        print(screen.findViewById(android.R.id.content));
        server.stop(0);
    }

    private static void print(View view) {
        // Only TextViews with an id are printed, each under its resource entry name, e.g.
        // "tvVersion: 1.0".
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println("  " + view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        // Walks child views depth first, in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
