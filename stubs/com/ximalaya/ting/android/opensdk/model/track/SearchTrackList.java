package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/** Stand-in for the audio catalogue SDK's page of searched tracks. */
public class SearchTrackList extends TrackList {
    public SearchTrackList(List<Track> tracks, int totalCount) {
        super(tracks, totalCount);
    }
}
