package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/** Stand-in for the audio catalogue SDK's page of albums. */
public class AlbumList {
    private final List<Album> albums;
    private final int totalCount;

    public AlbumList(List<Album> albums, int totalCount) {
        this.albums = albums;
        this.totalCount = totalCount;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
