package com.prinotro.colgate.activities.webviews;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the page of the "url" extra in a WebView, titled with the "mTitle" extra. */
public class SocialWebviews extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        setTitle(getIntent().getStringExtra("mTitle"));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
