/*
 * Turns an alarm broadcast into a high-importance notification that names the appointment id and
 * time from the intent extras. Tapping the notification launches SplashActivity in a new task.
 */
package com.prinotro.colgate.alarm_schedule;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.common.SplashActivity;

/** Posts the reminder for the appointment in the extras "appointment_id" / "appointment_time". */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String id = intent.getStringExtra("appointment_id");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O. Creating a channel again with the same id does not
        // add a second one, so this runs on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("appointment_reminder", "Appointment reminders", NotificationManager.IMPORTANCE_HIGH));
        }
        Intent open = new Intent(context, SplashActivity.class);
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, every reminder shares one PendingIntent.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "appointment_reminder")
                .setSmallIcon(R.mipmap.appicon_new)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText("Your appointment " + id + " starts at " + intent.getStringExtra("appointment_time"))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The notification id is derived from the appointment id, so a second alarm for the same
        // appointment replaces the first notice. A missing id becomes "null" and always hashes
        // alike.
        manager.notify(String.valueOf(id).hashCode(), builder.build());
    }
}
