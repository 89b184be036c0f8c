package com.prinotro.colgate.activities.videosession;

import androidx.appcompat.app.AppCompatActivity;

/** Appointment payment; never reports paid (placeholder). */
public class PaymentActivity extends AppCompatActivity {
}
