package com.ximalaya.ting.android.opensdk.model.track;

/** Stand-in for the audio catalogue SDK's track. */
public class Track {
    private final String trackTitle;
    private final String playUrl64;

    public Track(String trackTitle, String playUrl64) {
        this.trackTitle = trackTitle;
        this.playUrl64 = playUrl64;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getPlayUrl64() {
        return playUrl64;
    }
}
