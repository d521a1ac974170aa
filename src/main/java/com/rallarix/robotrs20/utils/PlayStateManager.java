/*
 * Relays the robot's media pushes. Once start registers the singleton with SDKhelper, each pushed
 * MediaState is stored in MediaHolder, updates MediaHolder.isPlaying, and is posted on the default
 * EventBus as a MediaStateEvent. release unregisters the singleton, after which pushes stop
 * reaching MediaHolder.
 */
package com.rallarix.robotrs20.utils;

import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.entity.MediaState;
import com.rallarix.robotrs20.event.MediaStateEvent;
import com.rallarix.robotrs20.media.MediaHolder;

import org.greenrobot.eventbus.EventBus;

/** Turns the robot's media pushes into MediaHolder's state and MediaStateEvents. */
public class PlayStateManager implements SDKhelper.RobotControlMediaListener {
    private static final PlayStateManager instance = new PlayStateManager();

    public static PlayStateManager getInstance() {
        return instance;
    }

    public void start() {
        SDKhelper.getInstance().registRobotControlMediaListener(this);
    }

    public void release() {
        SDKhelper.getInstance().removeRobotControlMediaListener(this);
    }

    @Override
    public void onRobotControlMedia(MediaState mediaState) {
        MediaHolder.setMediaState(mediaState);
        // Only state 1 counts as playing; any other value clears the flag.
        MediaHolder.isPlaying = mediaState.getState() == 1;
        EventBus.getDefault().post(new MediaStateEvent(mediaState));
    }
}
