package com.prinotro.colgate.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinotro.colgate.activities.callHistory.CallHistoryActivity;
import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.manager.PrefernceManager;

/**
 * Tap on a push notification: opens the waiting room or the call history, or leaves a tab's
 * "type" (chat, notification) as the dashboard's pending appointment_status and opens the dashboard.
 */
public class FCM_receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("type");
        Intent in;
        if ("waiting_room".equals(type)) {
            in = new Intent(context, WaitingRoomListActivity.class);
        } else if ("missed_call".equals(type)) {
            in = new Intent(context, CallHistoryActivity.class);
        } else {
            PrefernceManager.saveaData(context, "appointment_status", type);
            in = new Intent(context, HomeDashboardActivity.class);
        }
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(in);
    }
}
