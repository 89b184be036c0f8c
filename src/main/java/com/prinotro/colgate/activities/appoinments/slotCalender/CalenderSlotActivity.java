package com.prinotro.colgate.activities.appoinments.slotCalender;

import androidx.appcompat.app.AppCompatActivity;

/** Slot calendar (placeholder). */
public class CalenderSlotActivity extends AppCompatActivity {
}
