/*
 * Shows a fixed business-return article inside this activity's WebView.
 */
package com.valdenia.acculator;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class man_breturn extends AppCompatActivity {

WebView breturn_man;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.man_breturn);
        breturn_man=findViewById(R.id.breturn_man);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to an
        // external browser app.
        breturn_man.setWebViewClient(new WebViewClient());
        breturn_man.loadUrl("http://www.articles.example/Real-rate-of-business-return");
    }
}
