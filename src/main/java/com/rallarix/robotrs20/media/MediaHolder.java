package com.rallarix.robotrs20.media;

import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robot.entity.MediaState;

import java.util.List;

/** What the robot plays: its last media state, whether it plays, and the list sent to it. */
public class MediaHolder {
    public static boolean isPlaying;
    public static List<MediaEntity> playList;
    private static MediaState mediaState;

    public static MediaState getMediaState() {
        return mediaState;
    }

    public static void setMediaState(MediaState state) {
        mediaState = state;
    }

    public static boolean canPlay() {
        return mediaState != null || playList != null;
    }

    public static int setPlayList(List<MediaEntity> list) {
        playList = list;
        return 0;
    }
}
