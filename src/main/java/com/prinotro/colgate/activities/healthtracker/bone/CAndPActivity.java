package com.prinotro.colgate.activities.healthtracker.bone;

import androidx.appcompat.app.AppCompatActivity;

// Adds a calcium or phosphorus result; empty until its issue.
public class CAndPActivity extends AppCompatActivity {
}
