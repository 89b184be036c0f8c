package com.opentok.android;
// Stand-in for the OpenTok SDK's OpentokError (the stand-in never raises one).

public class OpentokError {
    private final String mMessage;

    public OpentokError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
