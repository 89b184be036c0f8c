package com.prinotro.colgate.provider.videosessions;

import androidx.appcompat.app.AppCompatActivity;

/** The provider's instant video call (placeholder for now). */
public class ProviderInstantCallActivity extends AppCompatActivity {
}
