/*
 * Task carries an id, a time string and text, and writes and reads them through Android parcels;
 * subclasses add only a CREATOR and call the protected Parcel constructor.
 */
package com.rallarix.robot.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A task of the robot at a time (epoch millis as text), with its text. */
public class Task implements Parcelable {
    private int id;
    private String settime;
    private String content;

    public Task() {
    }

    /**
     * Reads in the order writeToParcel writes, an int then two strings; changing one order without
     * the other puts values into the wrong fields.
     */
    protected Task(Parcel in) {
        id = in.readInt();
        settime = in.readString();
        content = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getSettime() {
        return settime;
    }

    public void setSettime(String settime) {
        this.settime = settime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(settime);
        dest.writeString(content);
    }
}
