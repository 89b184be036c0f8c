package com.prinotro.colgate.activities.allergies;

import androidx.appcompat.app.AppCompatActivity;

/** Allergy details (extra "model") (screen to be filled by a later issue). */
public class AllergyDetailActivity extends AppCompatActivity {
}
