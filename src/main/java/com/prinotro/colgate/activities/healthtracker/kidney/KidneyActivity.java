package com.prinotro.colgate.activities.healthtracker.kidney;

import androidx.appcompat.app.AppCompatActivity;

// Adds a kidney test result; empty until its issue.
public class KidneyActivity extends AppCompatActivity {
}
