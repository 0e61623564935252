/*
 * Gives every test its own data directory, server and Keystore setup. The files are rewritten for
 * each test, so no test sees another's readings. waitFor joins the server's HTTP threads to
 * Robolectric's paused main looper.
 */
package com.valsaro.www.eozimlabs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import androidkeystore.AndroidKeyStoreStandIn;
import emsserver.EmsServer;

/**
 * Starts the server stand-in on the tests' own small data, points the app at it, and stops it after the test;
 * installs the stand-in for the device's Android Keystore, where DataStorage keeps the password's key.
 */
class EmsTestServer extends ExternalResource {
    /**
     * Columns are time, device, kW, exported kW and kWh, over three times on two days. S1 in
     * devices.csv has no rows, so the tests have a device without data.
     */
    static final String READINGS = "dt_time,device_id,kw,export_kw,kwh\n"
            + "2019-05-17 10:00:00,A1,40,0,10\n2019-05-17 10:00:00,M1,8,0,2\n2019-05-17 10:00:00,M2,4,0,1\n2019-05-17 10:00:00,C1,12,0,3\n2019-05-17 10:00:00,O1,6,0,1.5\n"
            + "2019-05-18 09:00:00,A1,44,2,11\n2019-05-18 09:00:00,M1,10,0,2.5\n2019-05-18 09:00:00,M2,0,0,0\n2019-05-18 09:00:00,C1,16,0,4\n2019-05-18 09:00:00,O1,8,0,2\n"
            + "2019-05-18 09:15:00,A1,48,4,12\n2019-05-18 09:15:00,M1,12,0,3\n2019-05-18 09:15:00,M2,0,0,0\n2019-05-18 09:15:00,C1,20,0,5\n2019-05-18 09:15:00,O1,0,0,0\n";

    private Path data;
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        AndroidKeyStoreStandIn.install();
        data = Files.createTempDirectory("ems");
        Files.writeString(data.resolve("devices.csv"), "device_id,name,category,group,section\nA1,Incomer A,INCOMER,cat_1,\n"
                + "M1,Press 1,PRODUCTION,cat_2,FF_sec_1\nM2,Press 2,PRODUCTION,cat_2,FF_sec_1\nC1,Chiller,COOLING,cat_3,GF_sec_1\nO1,Line,OTHERS,cat_4,\nS1,Spare,OTHERS,cat_4,GF_sec_1\n");
        Files.writeString(data.resolve("sections.csv"), "section,label\nFF_sec_1,First Floor\nGF_sec_1,Ground Floor\n");
        Files.writeString(data.resolve("users.csv"), "user,password\nadmin,admin123\n");
        Files.writeString(data.resolve("readings.csv"), READINGS);
        // Port 0 lets the system pick a free port, and the chosen port is read back from the
        // server's address.
        server = EmsServer.start(data, 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Set before any activity starts, since AppController reads these on each request.
        System.setProperty("eozimlabs.server", base);
        System.setProperty("eozimlabs.portal", base);
    }

    void addReadings(String lines) throws Exception {
        // Rewrites the file from READINGS each time, so calls don't accumulate: only the lines of
        // the latest call are added.
        Files.writeString(data.resolve("readings.csv"), READINGS + lines);
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper, its clock included, until done holds (10 s at most). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 100 ms looper time. The 50 ms real sleep gives the HTTP threads time
        // to answer before the next round.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Fails the test if the condition still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }
}
