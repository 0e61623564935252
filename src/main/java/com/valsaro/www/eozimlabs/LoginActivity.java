/*
 * Login screen. It shows the app version, fills the fields from the details saved by DataStorage,
 * and on a login tap passes the trimmed username, the password and the remember-me state to
 * VolleyRequests.checkLogin. The back button closes the screen.
 */
package com.valsaro.www.eozimlabs;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.valsaro.www.eozimlabs.requests.VolleyRequests;

import java.util.HashMap;

public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText etUsername, etPassword;
    public CheckBox cbRememberMe;
    private Button login;
    private VolleyRequests volleyRequests;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            // Looks up this app's own package to read the version name shown on the screen.
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // info is still null here only if the lookup above failed.
        String version = info.versionName;

        TextView tvVersion = (TextView) findViewById(R.id.tvVersion);
        tvVersion.setText(version);

        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        login = (Button) findViewById(R.id.login);
        cbRememberMe = (CheckBox)findViewById(R.id.cbRememberMe);
        login.setOnClickListener(this);

        //get saved login details here
        DataStorage ds = new DataStorage(this);
        // Created here, before any click, because onClick relies on it.
        volleyRequests = new VolleyRequests(this);
        HashMap<String, String> details = ds.getLoginDetails();
        etUsername.setText(details.get("user"));
        // Shows the decrypted saved password, or "" if none was saved or it could not be read.
        etPassword.setText(details.get("pass"));
    }

    @Override
    public void onClick(View v) {
        // Only the login button is handled, though this listener could be attached to other views.
        if(v == login){
            // check for valid login and password specified
            volleyRequests.checkLogin(etUsername.getText().toString().trim(),etPassword.getText().toString().trim(),cbRememberMe.isChecked());
        }
    }

    //Back button just closes this activity
    @Override
    public void onBackPressed() {
        // Closes this activity without calling the superclass method.
        finish(); // do not call super method
    }

}
