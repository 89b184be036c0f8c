package com.prinotro.colgate.activities.healthtracker.electrolyte;

import androidx.appcompat.app.AppCompatActivity;

// Adds an electrolyte result; empty until its issue.
public class ElectrolyteActivity extends AppCompatActivity {
}
