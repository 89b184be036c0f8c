package com.prinotro.colgate.activities.location;

import androidx.appcompat.app.AppCompatActivity;

/** Map of the appointment place (extras lat, lon); filled by a later issue. */
public class VideocallLocationActivity extends AppCompatActivity {
}
