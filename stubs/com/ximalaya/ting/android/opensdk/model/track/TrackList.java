package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/** Stand-in for the audio catalogue SDK's page of an album's tracks. */
public class TrackList {
    private final List<Track> tracks;
    private final int totalCount;

    public TrackList(List<Track> tracks, int totalCount) {
        this.tracks = tracks;
        this.totalCount = totalCount;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
