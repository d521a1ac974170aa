/*
 * Alarm adds nothing to Task except its own Parcelable CREATOR, so an unparcelled object comes
 * back as an Alarm, with Task's constructor reading the fields.
 */
package com.rallarix.robot.entity;

import android.os.Parcel;

/** An alarm of the robot. */
public class Alarm extends Task {
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };

    public Alarm() {
    }

    private Alarm(Parcel in) {
        super(in);
    }
}
