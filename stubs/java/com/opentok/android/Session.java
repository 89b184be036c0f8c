package com.opentok.android;
// Stand-in for the OpenTok SDK's Session: events come from this process's sessions on the same session id.

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class Session {

    public interface SessionListener {
        void onConnected(Session session);
        void onDisconnected(Session session);
        void onStreamReceived(Session session, Stream stream);
        void onStreamDropped(Session session, Stream stream);
        void onError(Session session, OpentokError error);
    }

    public interface SignalListener {
        void onSignalReceived(Session session, String type, String data, Connection connection);
    }

    public interface ConnectionListener {
        void onConnectionCreated(Session session, Connection connection);
        void onConnectionDestroyed(Session session, Connection connection);
    }

    public interface ReconnectionListener {
        void onReconnecting(Session session);
        void onReconnected(Session session);
    }

    private static final ArrayList<Session> sConnected = new ArrayList<Session>();
    private static int sCount;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mSessionId;
    private final Connection mConnection = new Connection("connection-" + (++sCount));
    private final ArrayList<Stream> mStreams = new ArrayList<Stream>();
    private SessionListener mSessionListener;
    private SignalListener mSignalListener;
    private ConnectionListener mConnectionListener;

    public Session(Context context, String apiKey, String sessionId) {
        mSessionId = sessionId;
    }

    public void setSessionListener(SessionListener listener) {
        mSessionListener = listener;
    }

    public void setSignalListener(SignalListener listener) {
        mSignalListener = listener;
    }

    public void setConnectionListener(ConnectionListener listener) {
        mConnectionListener = listener;
    }

    /**
     * Ignored in this stub, which never reconnects.
     */
    public void setReconnectionListener(ReconnectionListener listener) {
    }

    /**
     * The token is ignored and nothing is checked. This stub only joins other sessions in this
     * process that share the session id, where OpenTok connects to its servers with the token.
     */
    public void connect(String token) {
        mHandler.post(new Runnable() {
            public void run() {
                sConnected.add(Session.this);
                if (mSessionListener != null) mSessionListener.onConnected(Session.this);
                for (Session peer : peers()) {
                    peer.connectionEvent(mConnection, true);
                    connectionEvent(peer.mConnection, true);
                    for (Stream stream : peer.mStreams) streamEvent(stream, true);
                }
            }
        });
    }

    public void publish(final PublisherKit publisher) {
        final Stream stream = new Stream();
        mStreams.add(stream);
        mHandler.post(new Runnable() {
            public void run() {
                if (publisher.mListener != null) publisher.mListener.onStreamCreated(publisher, stream);
                for (Session peer : peers()) peer.streamEvent(stream, true);
            }
        });
    }

    public void subscribe(final SubscriberKit subscriber) {
        mHandler.post(new Runnable() {
            public void run() {
                if (subscriber.mVideoListener != null) subscriber.mVideoListener.onVideoDataReceived(subscriber);
            }
        });
    }

    /**
     * The connection argument is ignored, so every session on the id gets the signal, the sender
     * included. OpenTok sends only to that connection when one is given.
     */
    public void sendSignal(final String type, final String data, Connection connection) {
        mHandler.post(new Runnable() {
            public void run() {
                ArrayList<Session> all = peers();
                all.add(Session.this);
                for (Session s : all) {
                    if (s.mSignalListener != null) s.mSignalListener.onSignalReceived(s, type, data, mConnection);
                }
            }
        });
    }

    public void disconnect() {
        mHandler.post(new Runnable() {
            public void run() {
                if (!sConnected.remove(Session.this)) return;
                for (Session peer : peers()) {
                    for (Stream stream : mStreams) peer.streamEvent(stream, false);
                    peer.connectionEvent(mConnection, false);
                }
                mStreams.clear();
                if (mSessionListener != null) mSessionListener.onDisconnected(Session.this);
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    private ArrayList<Session> peers() {
        ArrayList<Session> list = new ArrayList<Session>();
        for (Session s : sConnected) {
            if (s != this && s.mSessionId.equals(mSessionId)) list.add(s);
        }
        return list;
    }

    private void streamEvent(Stream stream, boolean received) {
        if (mSessionListener == null) return;
        if (received) mSessionListener.onStreamReceived(this, stream);
        else mSessionListener.onStreamDropped(this, stream);
    }

    private void connectionEvent(Connection connection, boolean created) {
        if (mConnectionListener == null) return;
        if (created) mConnectionListener.onConnectionCreated(this, connection);
        else mConnectionListener.onConnectionDestroyed(this, connection);
    }
}
