package com.opentok.android;
// Stand-in for the OpenTok SDK's Subscriber.

import android.content.Context;

public class Subscriber extends SubscriberKit {

    public Subscriber(Context context, Stream stream) {
        super(context);
    }
}
