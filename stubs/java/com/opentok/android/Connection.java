package com.opentok.android;
// Stand-in for the OpenTok SDK's Connection: one per stand-in Session.

public class Connection {
    private final String mConnectionId;

    Connection(String connectionId) {
        mConnectionId = connectionId;
    }

    public String getConnectionId() {
        return mConnectionId;
    }
}
