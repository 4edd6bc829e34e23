/*
 * Shows a fixed discount article inside this activity's WebView.
 */
package com.valdenia.acculator;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class discount_man extends AppCompatActivity {
    WebView disc_man;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount_man);
        disc_man=findViewById(R.id.disc_man);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser app.
        disc_man.setWebViewClient(new WebViewClient());

        disc_man.loadUrl("http://www.articles.example/story-of-discount");
    }
}
