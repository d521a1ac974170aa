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

    /** Keeps the list; answers the index of the item playing now, or 0 when it is not in the list. */
    public static int setPlayList(List<MediaEntity> list) {
        playList = list;
        for (int i = 0; mediaState != null && i < list.size(); i++) {
            if (list.get(i).getName().equals(mediaState.getMusicOrVideoname())) {
                return i;
            }
        }
        return 0;
    }
}
