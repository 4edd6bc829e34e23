/*
 * Loads whatever page address the launching intent passes under the extra key "URL" into a single
 * WebView, and link taps stay inside it.
 */
package com.valdenia.acculator;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class manual_regular extends AppCompatActivity {
    WebView man_gen,man1,man2,man3,man_plus,man4,man5,man6,man_minus,man_into,man7,man8,man9,man0,man_braces,man_decimal,man_divide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manual_regular);
        // getExtras returns null when the intent carries no extras, so every caller must supply
        // the "URL" string.
        Bundle extras=getIntent().getExtras();
        String url=extras.getString("URL");
        man_gen=findViewById(R.id.manual);
        man_gen.setWebViewClient(new WebViewClient());
        man_gen.loadUrl(url);

    }
}
