package com.prinotro.colgate.activities.paidinstant;

import androidx.appcompat.app.AppCompatActivity;

/** Instant call payment; never reports paid (placeholder). */
public class InstantPaymentActivity extends AppCompatActivity {
}
