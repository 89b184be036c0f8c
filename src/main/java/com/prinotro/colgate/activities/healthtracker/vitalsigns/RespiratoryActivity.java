package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import androidx.appcompat.app.AppCompatActivity;

// Adds a respiratory rate reading; empty until its issue.
public class RespiratoryActivity extends AppCompatActivity {
}
