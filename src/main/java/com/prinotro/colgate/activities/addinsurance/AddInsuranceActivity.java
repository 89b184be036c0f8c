package com.prinotro.colgate.activities.addinsurance;

import androidx.appcompat.app.AppCompatActivity;

// Adds an insurance; empty until its issue.
public class AddInsuranceActivity extends AppCompatActivity {
}
