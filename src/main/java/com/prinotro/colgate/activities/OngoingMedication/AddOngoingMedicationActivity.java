package com.prinotro.colgate.activities.OngoingMedication;

import androidx.appcompat.app.AppCompatActivity;

// Adds an ongoing medication; empty until its issue.
public class AddOngoingMedicationActivity extends AppCompatActivity {
}
