package com.prinotro.colgate.activities.medication;

import androidx.appcompat.app.AppCompatActivity;

// Edits the medication passed as "model"; empty until its issue.
public class EditMedicationActivity extends AppCompatActivity {
}
