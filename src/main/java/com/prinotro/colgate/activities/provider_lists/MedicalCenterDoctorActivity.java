package com.prinotro.colgate.activities.provider_lists;

import androidx.appcompat.app.AppCompatActivity;

/** Doctor profile screen (extras DoctorId, doc_data ...); filled by a later issue. */
public class MedicalCenterDoctorActivity extends AppCompatActivity {
}
