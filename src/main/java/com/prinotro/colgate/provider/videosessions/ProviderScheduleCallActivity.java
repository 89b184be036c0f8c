package com.prinotro.colgate.provider.videosessions;

import androidx.appcompat.app.AppCompatActivity;

/** The provider's scheduled video call (placeholder for now). */
public class ProviderScheduleCallActivity extends AppCompatActivity {
}
