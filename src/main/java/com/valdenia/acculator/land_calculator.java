/*
 * Only displays the activity_land_calculator layout; no views are looked up and no input is
 * handled here.
 */
package com.valdenia.acculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class land_calculator extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_land_calculator);
    }
}
