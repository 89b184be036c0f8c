package com.prinotro.colgate.activities.healthtracker.fitness;

import androidx.appcompat.app.AppCompatActivity;

// Adds a height, weight or waist reading; empty until its issue.
public class HeightWeightAndWaistActivity extends AppCompatActivity {
}
