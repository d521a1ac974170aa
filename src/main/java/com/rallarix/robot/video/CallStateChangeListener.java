package com.rallarix.robot.video;

/**
 * Told of each change of the call's state.
 */
public interface CallStateChangeListener {
    int IDLE = 0;
    int CALLING = 1;
    int CONNECTED = 2;

    void onCallStateChanged(int state);
}
