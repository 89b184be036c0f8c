package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import androidx.appcompat.app.AppCompatActivity;

// Adds a blood sugar reading; empty until its issue.
public class BloodSugarActivity extends AppCompatActivity {
}
