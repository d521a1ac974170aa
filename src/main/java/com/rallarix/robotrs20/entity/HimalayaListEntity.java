package com.rallarix.robotrs20.entity;

import com.ximalaya.ting.android.opensdk.model.album.Album;

/** An entry of a HimalayaSection: type 0 a tag title, type 1 an album. */
public class HimalayaListEntity {
    private int type;
    private String tag;
    private Album album;

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }
}
