/*
 * Shows the lat and lon extras as a "lat, lon" line and, on the button, hands a geo URI to
 * whatever app handles ACTION_VIEW for it.
 */
package com.prinotro.colgate.activities.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;

/** The appointment's place (extras "lat", "lon"): shows it and opens it in the device's map app. */
public class VideocallLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videocall_location);
        // Both extras stay strings and are used unparsed, in the label and in the URI.
        final String lat = getIntent().getStringExtra("lat");
        final String lon = getIntent().getStringExtra("lon");
        ((TextView) findViewById(R.id.header_title)).setText(getResources().getString(R.string.callLocationTitle));
        ((TextView) findViewById(R.id.txtLocation)).setText(lat + ", " + lon);
        findViewById(R.id.btnOpenMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The geo URI gives the point both as the map position and as the q query.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + lat + "," + lon + "?q=" + lat + "," + lon)));
            }
        });
    }
}
