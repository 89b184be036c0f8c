package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import androidx.appcompat.app.AppCompatActivity;

// Adds a pulse reading; empty until its issue.
public class PulseActivity extends AppCompatActivity {
}
