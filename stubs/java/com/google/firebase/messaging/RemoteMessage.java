package com.google.firebase.messaging;
// Stand-in for Firebase Cloud Messaging's RemoteMessage: the string extras of the delivering intent are the
// data; the extra "notification", when present, is the body of a notification payload.

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    public static final String EXTRA_NOTIFICATION = "notification";

    public static class Notification {
        private final String mBody;

        Notification(String body) {
            mBody = body;
        }

        public String getBody() {
            return mBody;
        }
    }

    private final Map<String, String> mData = new HashMap<String, String>();
    private Notification mNotification;

    public RemoteMessage(Bundle extras) {
        if (extras == null) return;
        for (String key : extras.keySet()) {
            if (key.equals(EXTRA_NOTIFICATION)) {
                mNotification = new Notification(extras.getString(key));
            } else if (extras.get(key) instanceof String) {
                mData.put(key, extras.getString(key));
            }
        }
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }
}
