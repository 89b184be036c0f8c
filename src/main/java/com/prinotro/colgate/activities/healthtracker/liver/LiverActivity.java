package com.prinotro.colgate.activities.healthtracker.liver;

import androidx.appcompat.app.AppCompatActivity;

// Adds a liver test result; empty until its issue.
public class LiverActivity extends AppCompatActivity {
}
