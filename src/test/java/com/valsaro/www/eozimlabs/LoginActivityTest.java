package com.valsaro.www.eozimlabs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void launcherShowsVersionAndSavedDetails() throws Exception {
        new DataStorage(RuntimeEnvironment.getApplication()).setLoginDetails("plant", "secret");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.valsaro.www.eozimlabs");
        Activity login = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals("1.0", ((TextView) login.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("plant", ((EditText) login.findViewById(R.id.etUsername)).getText().toString());
        assertEquals("secret", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
    }
}
