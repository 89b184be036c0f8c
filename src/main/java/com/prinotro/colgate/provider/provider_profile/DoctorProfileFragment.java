package com.prinotro.colgate.provider.provider_profile;

import androidx.appcompat.app.AppCompatActivity;

/** The provider's profile screen, started as an Activity (placeholder for now). */
public class DoctorProfileFragment extends AppCompatActivity {
}
