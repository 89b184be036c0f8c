package com.prinotro.colgate.activities.waitingRoom;

import androidx.appcompat.app.AppCompatActivity;

/** Waiting room list screen; filled by a later issue. */
public class WaitingRoomListActivity extends AppCompatActivity {

    public boolean hasTExtEnabled = false;

    public void reloadData() {
    }
}
