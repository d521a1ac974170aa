package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for the audio catalogue SDK's album. */
public class Album implements Parcelable {
    private final long id;
    private final String albumTitle;
    private final String coverUrl;

    public Album(long id, String albumTitle, String coverUrl) {
        this.id = id;
        this.albumTitle = albumTitle;
        this.coverUrl = coverUrl;
    }

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlSmall() {
        return coverUrl;
    }

    /**
     * In this stub this gives the same URL as getCoverUrlSmall, where the SDK's album carries
     * separate small, middle and large cover URLs.
     */
    public String getCoverUrlMiddle() {
        return coverUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(albumTitle);
        dest.writeString(coverUrl);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in.readLong(), in.readString(), in.readString());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
