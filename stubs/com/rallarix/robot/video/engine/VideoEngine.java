package com.rallarix.robot.video.engine;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Stand-in for the media engine (camera, microphone, rendering, transport), a device and renderer
 * that can't be had here: it keeps the media switches, gives plain render views, and places calls
 * that the robot, idle, answers at once.
 */
public class VideoEngine {
    public static final int IDLE = 0;
    public static final int CALLING = 1;
    public static final int CONNECTED = 2;

    public interface Listener {
        void onStateChanged(int state);
    }

    private static final VideoEngine instance = new VideoEngine();

    public boolean initialized;
    public boolean muted;
    public boolean micEnabled = true;
    public boolean frontCamera = true;
    public boolean capturing;
    public boolean audio;
    /** The other end of the call, or null. */
    public String peer;
    private Listener listener;

    public static VideoEngine getInstance() {
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public SurfaceView createRenderer(Context context) {
        return new SurfaceView(context);
    }

    /** A video call sends the camera and sound; a monitoring call only receives. */
    public void call(String peer, boolean video) {
        this.peer = peer;
        capturing = video;
        audio = video;
        report(CALLING);
        report(CONNECTED);
    }

    public void answer(String peer, String inviteId) {
        this.peer = peer;
        capturing = true;
        audio = true;
        report(CONNECTED);
    }

    public void hangup() {
        if (peer != null) {
            peer = null;
            capturing = false;
            audio = false;
            report(IDLE);
        }
    }

    private void report(int state) {
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }
}
