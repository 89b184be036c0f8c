package com.opentok.android;
// Stand-in for the OpenTok SDK's SubscriberKit: a plain View instead of the remote video.

import android.content.Context;
import android.view.View;

public class SubscriberKit {

    public interface VideoListener {
        void onVideoDataReceived(SubscriberKit subscriber);
        void onVideoDisabled(SubscriberKit subscriber, String reason);
        void onVideoEnabled(SubscriberKit subscriber, String reason);
        void onVideoDisableWarning(SubscriberKit subscriber);
        void onVideoDisableWarningLifted(SubscriberKit subscriber);
    }

    public interface StreamListener {
        void onReconnected(SubscriberKit subscriber);
        void onDisconnected(SubscriberKit subscriber);
    }

    VideoListener mVideoListener;
    private final View mView;

    SubscriberKit(Context context) {
        mView = new View(context);
    }

    public void setVideoListener(VideoListener listener) {
        mVideoListener = listener;
    }

    public View getView() {
        return mView;
    }

    /**
     * Always true in this stub; the OpenTok SDK reports whether the subscriber currently receives
     * the video.
     */
    public boolean getSubscribeToVideo() {
        return true;
    }

    public void setSubscribeToAudio(boolean subscribeToAudio) {
    }

    public void setStyle(String key, String value) {
    }
}
