/*
 * Shows one web article: onCreate inflates the layout, looks up its WebView, sets a plain
 * WebViewClient and loads a fixed article address into it.
 */
package com.valdenia.acculator;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class partner_man extends AppCompatActivity {

WebView partner_man;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_man);
        // The lookup must follow setContentView, because before it the view is not in the window
        // and findViewById returns null.
        partner_man=findViewById(R.id.partner_man);
        // A plain WebViewClient keeps navigation from the article's links inside this WebView.
        partner_man.setWebViewClient(new WebViewClient());
        partner_man.loadUrl("http://www.articles.example/story-of-partnership");
    }
}
