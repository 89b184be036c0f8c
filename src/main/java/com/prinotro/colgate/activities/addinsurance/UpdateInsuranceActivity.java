package com.prinotro.colgate.activities.addinsurance;

import androidx.appcompat.app.AppCompatActivity;

// Edits the insurance passed as "model"; empty until its issue.
public class UpdateInsuranceActivity extends AppCompatActivity {
}
