package com.opentok.android;
// Stand-in for the OpenTok SDK's PublisherKit: a plain View instead of the camera preview.

import android.content.Context;
import android.view.View;

public class PublisherKit {

    public interface PublisherListener {
        void onStreamCreated(PublisherKit publisher, Stream stream);
        void onStreamDestroyed(PublisherKit publisher, Stream stream);
        void onError(PublisherKit publisher, OpentokError error);
    }

    PublisherListener mListener;
    private final View mView;
    private boolean mPublishVideo = true;

    PublisherKit(Context context) {
        mView = new View(context);
    }

    public void setPublisherListener(PublisherListener listener) {
        mListener = listener;
    }

    public View getView() {
        return mView;
    }

    public boolean getPublishVideo() {
        return mPublishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        mPublishVideo = publishVideo;
    }

    /**
     * Ignored in this stub; the OpenTok SDK mutes or unmutes the published audio.
     */
    public void setPublishAudio(boolean publishAudio) {
    }

    public void setStyle(String key, String value) {
    }
}
