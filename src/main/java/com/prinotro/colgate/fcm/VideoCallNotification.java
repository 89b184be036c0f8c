package com.prinotro.colgate.fcm;

import androidx.appcompat.app.AppCompatActivity;

/** Incoming callback call screen, brought back from the call banner; filled by a later issue. */
public class VideoCallNotification extends AppCompatActivity {
}
