/*
 * Opens the shared web-view screen on the portal page under a Reset password header.
 */
package com.prinotro.colgate.activities.common;

import android.os.Bundle;

import com.prinotro.colgate.fragments.CommonWebviewFragment;

/** Password reset page of the portal. */
public class resetpassword_webview extends CommonWebviewFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These extras are set before super.onCreate, so the base screen sees them.
        getIntent().putExtra("header", "Reset password").putExtra("url", "https://portal.example");
        super.onCreate(savedInstanceState);
    }
}
