package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import androidx.appcompat.app.AppCompatActivity;

// Adds a temperature reading; empty until its issue.
public class TemperatureActivity extends AppCompatActivity {
}
