package com.prinotro.colgate.activities.visithistory;

import androidx.appcompat.app.AppCompatActivity;

// Shows the prescription passed as "model"; empty until its issue.
public class PrescriptionDetailView extends AppCompatActivity {
}
