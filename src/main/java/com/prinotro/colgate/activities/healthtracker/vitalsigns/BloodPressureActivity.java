package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import androidx.appcompat.app.AppCompatActivity;

// Adds a blood pressure reading; empty until its issue.
public class BloodPressureActivity extends AppCompatActivity {
}
