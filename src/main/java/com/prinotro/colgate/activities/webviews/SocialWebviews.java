/*
 * Opens the link passed in the "url" extra, titled with the "mTitle" extra, inside this activity.
 * The file extension of the URL picks a path: images, videos and audio are wrapped in a small HTML
 * page by showMedia, and anything else is loaded as a normal page. The header's back arrow just
 * calls onBackPressed.
 */
package com.prinotro.colgate.activities.webviews;

import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;

/** The page of the "url" extra under the "mTitle" extra, with a back arrow; a picture, video or sound file is shown in a player page. */
public class SocialWebviews extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        TextView title = findViewById(R.id.header_title);
        title.setText(getIntent().getStringExtra("mTitle"));
        findViewById(R.id.imgleft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps links that are followed inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // The extension is taken from the URL's path, and a URL without one yields an empty
        // extension. The result is compared with equals, so Utils.FindAttachmentType must not
        // return null.
        String type = Utils.FindAttachmentType(MimeTypeMap.getFileExtensionFromUrl(url));
        if (type.equals("image")) {
            showMedia(webView, "<img style=\"max-width:100%\" src=\"" + url + "\"/>");
        } else if (type.equals("video")) {
            showMedia(webView, "<video style=\"max-width:100%\" controls src=\"" + url + "\"></video>");
        } else if (type.equals("audio")) {
            showMedia(webView, "<audio controls src=\"" + url + "\"></audio>");
        } else {
            // Anything that is not image, video or audio, including an unknown extension, is
            // loaded directly as a page.
            webView.loadUrl(url);
        }
    }

    private void showMedia(WebView mWebView, String tag) {
        // With a null base URL the media URL must be absolute to resolve. The zero-margin,
        // centered body and the max-width on the tag keep the media within the screen width.
        mWebView.loadDataWithBaseURL(null, "<html><body style=\"margin:0;text-align:center\">" + tag + "</body></html>", "text/html", "UTF-8", null);
    }
}
