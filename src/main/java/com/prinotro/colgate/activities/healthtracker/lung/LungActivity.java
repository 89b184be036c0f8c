package com.prinotro.colgate.activities.healthtracker.lung;

import androidx.appcompat.app.AppCompatActivity;

// Adds a lung function result; empty until its issue.
public class LungActivity extends AppCompatActivity {
}
