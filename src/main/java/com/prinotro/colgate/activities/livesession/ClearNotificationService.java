/*
 * Cancels the notification with NOTIFICATION_ID when the service is created and again when the
 * user removes the app's task, then stops itself.
 */
package com.prinotro.colgate.activities.livesession;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Bound service that clears the ongoing call notification when the app's task is removed. */
public class ClearNotificationService extends Service {

    /**
     * Must match the id the notification was posted with, or the cancel calls here have no effect.
     */
    public static final int NOTIFICATION_ID = 1001;

    public class ClearBinder extends Binder {
        /**
         * Lets a client that binds reach the service instance.
         */
        public final Service service = ClearNotificationService.this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ClearBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to re-create the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        // Stopping after the cancel ends the service once the task is gone.
        stopSelf();
    }
}
