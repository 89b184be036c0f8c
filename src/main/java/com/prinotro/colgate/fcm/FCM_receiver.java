package com.prinotro.colgate.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinotro.colgate.activities.dashboard.HomeDashboardActivity;
import com.prinotro.colgate.manager.PrefernceManager;

/** Tap on a push notification: leaves its "type" as the dashboard's pending appointment_status and opens the dashboard. */
public class FCM_receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PrefernceManager.saveaData(context, "appointment_status", intent.getStringExtra("type"));
        Intent in = new Intent(context, HomeDashboardActivity.class);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(in);
    }
}
