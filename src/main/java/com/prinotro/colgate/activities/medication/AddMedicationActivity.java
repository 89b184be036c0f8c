package com.prinotro.colgate.activities.medication;

import androidx.appcompat.app.AppCompatActivity;

// Adds a medication; empty until its issue.
public class AddMedicationActivity extends AppCompatActivity {
}
