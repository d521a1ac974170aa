/*
 * Adapts the VideoEngine instance to VideoManager. Calls and monitoring pass the robot's rid as
 * text with a flag, media switches set the engine's fields directly, and the engine's state
 * reports reach every added listener through onStateChanged. init makes this object the engine's
 * listener and marks it initialized; release hangs up and clears the mark.
 */
package com.rallarix.robot.video;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.rallarix.robot.entity.Robot;
import com.rallarix.robot.video.engine.VideoEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The VideoManager over the media engine: calls go to the robot's id, and the engine's call states
 * reach every listener added.
 */
class EngineVideoManager implements VideoManager, VideoEngine.Listener {
    private final VideoEngine engine = VideoEngine.getInstance();
    /**
     * Copy-on-write, so onStateChanged iterates a snapshot and a listener may add or remove
     * listeners during the callback without an exception.
     */
    private final List<CallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Tracks only init and release calls on this object, not the engine's own state.
     */
    private boolean initialized;

    @Override
    public void init(Context context) {
        engine.setListener(this);
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void release() {
        engine.hangup();
        initialized = false;
    }

    /** Returns 0, or -1 when there is no robot to show. */
    @Override
    public int setSurfaceView(Robot robot, Activity context, LinearLayout remoteRL, LinearLayout localRL) {
        // A null robot returns -1 before any layout is touched. Otherwise each call adds fresh
        // renderer views, so calling it twice leaves two renderers in each layout: the remote
        // layout gets the first, the local one the second.
        if (robot == null) {
            return -1;
        }
        remoteRL.addView(engine.createRenderer(context));
        localRL.addView(engine.createRenderer(context));
        return 0;
    }

    @Override
    public int setSurfaceView(Robot robot, Activity context, LinearLayout monitorRL) {
        if (robot == null) {
            return -1;
        }
        // A single renderer goes into the monitor layout, matching startMonitoring, which sends no
        // local media.
        monitorRL.addView(engine.createRenderer(context));
        return 0;
    }

    @Override
    public void startVideoCall(Robot robot) {
        // The rid becomes its decimal text, e.g. 42 gives "42"; true asks for a two-way call,
        // where startMonitoring passes false.
        engine.call(String.valueOf(robot.getRid()), true);
    }

    /** Watches the robot without sending the phone's camera and sound. */
    @Override
    public void startMonitoring(Robot robot) {
        engine.call(String.valueOf(robot.getRid()), false);
    }

    @Override
    public void answerCall(String robotId, String inviteId) {
        engine.answer(robotId, inviteId);
    }

    @Override
    public void hangup() {
        engine.hangup();
    }

    @Override
    public void addStateChangeListener(CallStateChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeStateChangeListener(CallStateChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Forwards the engine's state to each listener in the order they were added.
     */
    @Override
    public void onStateChanged(int state) {
        for (CallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state);
        }
    }

    @Override
    public void setMute(boolean isMute) {
        // This and the switches below only set engine fields; when the engine applies them depends
        // on the engine.
        engine.muted = isMute;
    }

    @Override
    public void switchCamera() {
        engine.frontCamera = !engine.frontCamera;
    }

    @Override
    public void startCapture() {
        engine.capturing = true;
    }

    @Override
    public void stopCapture() {
        engine.capturing = false;
    }

    @Override
    public void startAudio() {
        engine.audio = true;
    }

    @Override
    public void stopAudio() {
        engine.audio = false;
    }

    @Override
    public void setMicEnabled(boolean isMicOn) {
        engine.micEnabled = isMicOn;
    }
}
