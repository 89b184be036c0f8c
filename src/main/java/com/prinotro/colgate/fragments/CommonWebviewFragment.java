/*
 * An activity that shows a web page under a header. It sets the header text, makes the back arrow
 * finish the screen, and loads the given url in a WebView with JavaScript enabled.
 */
package com.prinotro.colgate.fragments;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;

/** Titled web page (extras "header" and "url") with a back arrow. */
public class CommonWebviewFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        ((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("header"));
        findViewById(R.id.imgleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
