/*
 * Opens the shared web-view screen on the support page under a Help header.
 */
package com.prinotro.colgate.activities.common;

import android.os.Bundle;

import com.prinotro.colgate.fragments.CommonWebviewFragment;

/** Help: the support page. */
public class HelpFragment extends CommonWebviewFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras go on the intent before super.onCreate, so the base screen finds them.
        getIntent().putExtra("header", "Help").putExtra("url", "https://support-portal.example/Home/Support");
        super.onCreate(savedInstanceState);
    }
}
