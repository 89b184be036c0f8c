package com.google.firebase.messaging;
// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service; tests call its callbacks.

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
