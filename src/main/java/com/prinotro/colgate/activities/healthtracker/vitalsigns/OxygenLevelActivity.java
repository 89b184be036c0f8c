package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import androidx.appcompat.app.AppCompatActivity;

// Adds an oxygen level reading; empty until its issue.
public class OxygenLevelActivity extends AppCompatActivity {
}
