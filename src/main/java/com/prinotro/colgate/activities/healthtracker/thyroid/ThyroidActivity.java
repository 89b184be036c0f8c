package com.prinotro.colgate.activities.healthtracker.thyroid;

import androidx.appcompat.app.AppCompatActivity;

// Adds a thyroid result; empty until its issue.
public class ThyroidActivity extends AppCompatActivity {
}
