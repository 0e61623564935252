/*
 * Activity that only inflates the activity_heatmap layout when it is created.
 */
package com.valsaro.www.eozimlabs;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Heatmap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heatmap);
    }
}
