/*
 * Describes video calls with the robot: setup and release, placing a call or watching, answering
 * an invite, hanging up, attaching views, and switching camera, capture, audio and mic. Listeners
 * hear call state as the ints in CallStateChangeListener.
 */
package com.rallarix.robot.video;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.rallarix.robot.entity.Robot;

/**
 * Video calls with the robot: placing, answering and ending them, their views and media switches.
 */
public interface VideoManager {
    void init(Context context);

    boolean isInitialized();

    void release();

    /**
     * EngineVideoManager returns 0 after adding the remote and local views, or -1 when robot is
     * null.
     */
    int setSurfaceView(Robot robot, Activity context, LinearLayout remoteRL, LinearLayout localRL);

    int setSurfaceView(Robot robot, Activity context, LinearLayout monitorRL);

    void startVideoCall(Robot robot);

    void startMonitoring(Robot robot);

    void answerCall(String robotId, String inviteId);

    void hangup();

    void addStateChangeListener(CallStateChangeListener listener);

    void removeStateChangeListener(CallStateChangeListener listener);

    void setMute(boolean isMute);

    void switchCamera();

    void startCapture();

    void stopCapture();

    void startAudio();

    void stopAudio();

    void setMicEnabled(boolean isMicOn);
}
