package com.opentok.android;
// Stand-in for the OpenTok SDK's Publisher and its Builder.

import android.content.Context;

public class Publisher extends PublisherKit {

    public interface CameraListener {
        void onCameraChanged(Publisher publisher, int cameraId);
        void onCameraError(Publisher publisher, OpentokError error);
    }

    public enum CameraCaptureResolution { HIGH }

    public enum CameraCaptureFrameRate { FPS_30 }

    public Publisher(Context context, String name) {
        super(context);
    }

    /**
     * Does nothing in this stub; in the OpenTok SDK it switches capture between the device's
     * cameras.
     */
    public void swapCamera() {
    }

    public static class Builder {
        private final Context mContext;
        private boolean mVideoTrack = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder name(String name) {
            return this;
        }

        public Builder videoTrack(boolean videoTrack) {
            mVideoTrack = videoTrack;
            return this;
        }

        public Builder resolution(CameraCaptureResolution resolution) {
            return this;
        }

        public Builder frameRate(CameraCaptureFrameRate frameRate) {
            return this;
        }

        public Publisher build() {
            Publisher publisher = new Publisher(mContext, null);
            publisher.setPublishVideo(mVideoTrack);
            return publisher;
        }
    }
}
