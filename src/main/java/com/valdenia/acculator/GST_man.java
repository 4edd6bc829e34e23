/*
 * Shows a fixed tax article inside this activity's WebView.
 */
package com.valdenia.acculator;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class GST_man extends AppCompatActivity {
    WebView gst_man;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gst_man);
        gst_man = findViewById(R.id.gst_man);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser app.
        gst_man.setWebViewClient(new WebViewClient());
        gst_man.loadUrl("http://www.articles.example/story-of-tax");
    }
}
