package com.prinotro.colgate.activities.healthtracker.kidney;

import androidx.appcompat.app.AppCompatActivity;

// Adds a creatinine result; empty until its issue.
public class CreatineActivity extends AppCompatActivity {
}
