package com.prinotro.colgate.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;

/**
 * Target of the alarm set in MyAndroidFirebaseMsgService.scheduleServicePage; opens the waiting room
 * list.
 */
public class patientBroadcastreceiver extends BroadcastReceiver {
    public static final int REQUEST_CODE = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Turns the screen on and keeps it on for ten seconds, then lets it go.
        PowerManager.WakeLock screenOn = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "MyActivity");
        screenOn.acquire(10000);

        Intent in = new Intent(context, WaitingRoomListActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A receiver's context is not an activity, so starting an activity from it needs NEW_TASK.
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(in);
    }
}
