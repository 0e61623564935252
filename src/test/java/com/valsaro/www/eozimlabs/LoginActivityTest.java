/*
 * Tests the login screen against the local server. Accepted logins open the dashboard and save
 * details as Remember me says. Refusals keep the screen and show the server's message. Saved
 * details fill the form at launch.
 */
package com.valsaro.www.eozimlabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.www.eozimlabs.requests.AppController;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public final EmsTestServer server = new EmsTestServer();

    /**
     * Fills the form and taps login as a user would. The answer arrives asynchronously, so callers
     * wait on isFinishing or on a toast.
     */
    private static LoginActivity login(String user, String pass, boolean remember) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsername)).setText(user);
        ((EditText) login.findViewById(R.id.etPassword)).setText(pass);
        login.cbRememberMe.setChecked(remember);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void launcherShowsVersionAndSavedDetails() throws Exception {
        // Saved before the launcher activity starts, so its form should open already filled.
        new DataStorage(RuntimeEnvironment.getApplication()).setLoginDetails("plant", "secret");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valsaro.www.eozimlabs");
        // Launched through the package's launch intent, so this also checks that the login screen
        // is the app's entry point.
        Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals("1.0", ((TextView) login.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("plant", ((EditText) login.findViewById(R.id.etUsername)).getText().toString());
        assertEquals("secret", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
    }

    @Test
    public void loginOpensDashboardAndRemembersPassword() throws Exception {
        List<String> urls = new ArrayList<>();
        // Records the URL of each request event on the shared queue during the login.
        AppController.getInstance().getRequestQueue().addRequestEventListener((request, event) -> urls.add(request.getUrl()));
        LoginActivity login = login("admin", "admin123", true);
        EmsTestServer.waitFor(login::isFinishing);
        assertFalse(urls.isEmpty());
        for (String url : urls) assertFalse(url, url.contains("admin123")); // the password goes in the POST body
        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // Read back through DataStorage, the password matches what was typed.
        assertEquals("admin123", new DataStorage(login).getLoginDetails().get("pass"));
        // This is the raw value stored under "pass" in the EOZS preferences.
        String kept = login.getSharedPreferences("EOZS", 0).getString("pass", "");
        assertFalse(kept, kept.isEmpty() || kept.contains("admin123")); // kept encrypted
    }

    @Test
    public void passwordIsNotKeptWithoutRememberMe() throws Exception {
        LoginActivity login = login("admin", "admin123", false);
        EmsTestServer.waitFor(login::isFinishing);
        assertEquals("admin", new DataStorage(login).getLoginDetails().get("user"));
        // Without Remember me the user name is still saved, but the password is empty.
        assertEquals("", new DataStorage(login).getLoginDetails().get("pass"));
    }

    @Test
    public void refusedLoginStaysWithTheServersMessage() throws Exception {
        // Each row holds the user, the password and the expected toast; the last row has an empty
        // password.
        String[][] tries = {{"admin", "wrong", "Wrong password"}, {"nobody", "x", "Unknown user"}, {"admin", "", "Enter your user name and password"}};
        for (String[] attempt : tries) {
            LoginActivity login = login(attempt[0], attempt[1], true);
            EmsTestServer.waitFor(() -> attempt[2].equals(ShadowToast.getTextOfLatestToast()));
            // A refusal leaves the screen open and starts no activity.
            assertFalse(login.isFinishing());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        // None of the refused attempts saved a user name.
        assertTrue(new DataStorage(RuntimeEnvironment.getApplication()).getLoginDetails().get("user").isEmpty());
    }
}
