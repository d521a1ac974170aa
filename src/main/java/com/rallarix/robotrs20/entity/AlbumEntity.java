/*
 * Data holder for one album. CustomAlbumCategoryFragment.parseAlbums fills lists of it from a JSON
 * dataList with Gson. It moves between screens inside a Bundle through putSerializable, which is
 * why it implements Serializable.
 */
package com.rallarix.robotrs20.entity;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AlbumEntity implements Serializable {
    private int albumId;
    private String albumImg;
    private String albumName;
    private String author;
    private int count;
    private int typeId;
    private int views;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public String getAlbumName() {
        return albumName;
    }

    public String getAuthor() {
        return author;
    }

    public int getCount() {
        return count;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getViews() {
        return views;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
