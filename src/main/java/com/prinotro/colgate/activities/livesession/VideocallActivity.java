package com.prinotro.colgate.activities.livesession;

import androidx.appcompat.app.AppCompatActivity;

/** Scheduled video call screen (extras ApptId, ApptType, model); filled by a later issue. */
public class VideocallActivity extends AppCompatActivity {
}
