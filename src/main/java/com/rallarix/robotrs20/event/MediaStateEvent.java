/*
 * Carries a MediaState in one final field, unchanged, from whoever posts it to whoever receives
 * it.
 */
package com.rallarix.robotrs20.event;

import com.rallarix.robot.entity.MediaState;

/** The robot's media state changed. */
public class MediaStateEvent {
    public final MediaState mediaState;

    public MediaStateEvent(MediaState mediaState) {
        this.mediaState = mediaState;
    }
}
