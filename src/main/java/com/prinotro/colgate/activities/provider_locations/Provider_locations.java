package com.prinotro.colgate.activities.provider_locations;

import androidx.appcompat.app.AppCompatActivity;

/** Doctor locations (placeholder). */
public class Provider_locations extends AppCompatActivity {
}
