package com.prinotro.colgate.activities.common;

import android.os.Bundle;
import android.widget.TextView;

import com.prinotro.colgate.R;
import com.prinotro.colgate.fragments.CommonWebviewFragment;

/** The titled web view with a back arrow, for callers that pass the title as "mTitle" (and the page as "url"). */
public class CommenWebView extends CommonWebviewFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.header_title)).setText(getIntent().getStringExtra("mTitle"));
    }
}
