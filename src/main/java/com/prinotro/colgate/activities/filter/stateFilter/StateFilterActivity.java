package com.prinotro.colgate.activities.filter.stateFilter;

import androidx.appcompat.app.AppCompatActivity;

/** Doctor list filter (placeholder). */
public class StateFilterActivity extends AppCompatActivity {
}
