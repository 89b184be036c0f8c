package com.prinotro.colgate.activities.healthtracker.lipid;

import androidx.appcompat.app.AppCompatActivity;

// Adds a cholesterol result; empty until its issue.
public class CholestrolActivity extends AppCompatActivity {
}
