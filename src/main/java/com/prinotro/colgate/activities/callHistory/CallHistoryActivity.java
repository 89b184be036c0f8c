package com.prinotro.colgate.activities.callHistory;

import androidx.appcompat.app.AppCompatActivity;

/** Call history list (screen to be filled by a later issue). */
public class CallHistoryActivity extends AppCompatActivity {

    public void reloadData() {
    }
}
