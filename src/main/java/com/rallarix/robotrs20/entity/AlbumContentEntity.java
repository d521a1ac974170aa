/*
 * Plain data holder for one content item of an album: its album and content ids, name, URL, MIME
 * type, size, file suffix and view count. The fields are exposed only through getters and setters,
 * with no checks and no derived values.
 */
package com.rallarix.robotrs20.entity;

import android.support.annotation.Keep;

@Keep
public class AlbumContentEntity {
    private int albumId;
    private int contentId;
    private String contentName;
    private String contentUrl;
    private String mimeType;
    private int size;
    private String suffix;
    private int views;

    public int getAlbumId() {
        return albumId;
    }

    public int getContentId() {
        return contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getMimeType() {
        return mimeType;
    }

    public int getSize() {
        return size;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getViews() {
        return views;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
