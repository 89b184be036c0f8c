package com.google.firebase.messaging;
// Stand-in for Firebase Cloud Messaging's RemoteMessage: a data-only message.

import java.util.Map;

public class RemoteMessage {

    public static class Notification {
        public String getBody() {
            return null;
        }
    }

    private final Map<String, String> mData;

    public RemoteMessage(Map<String, String> data) {
        mData = data;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return null;
    }
}
