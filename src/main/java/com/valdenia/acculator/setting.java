/*
 * Settings screen that fills one TextView with a version label when it is created.
 */
package com.valdenia.acculator;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the app's name and its version.
 */
public class setting extends AppCompatActivity {

    TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        version = findViewById(R.id.version);
        // BuildConfig.VERSION_NAME is generated at build time, so the label follows the build's
        // version name with no resource to update.
        version.setText("Version " + BuildConfig.VERSION_NAME);
    }
}
