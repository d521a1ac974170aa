/*
 * Reminder has the same shape as Alarm: a Task whose CREATOR rebuilds a Reminder from a parcel
 * through Task's constructor, while NetManager tells the two apart only by the kind string it
 * sends with them.
 */
package com.rallarix.robot.entity;

import android.os.Parcel;

/** A reminder of the robot. */
public class Reminder extends Task {
    public static final Creator<Reminder> CREATOR = new Creator<Reminder>() {
        @Override
        public Reminder createFromParcel(Parcel in) {
            return new Reminder(in);
        }

        @Override
        public Reminder[] newArray(int size) {
            return new Reminder[size];
        }
    };

    public Reminder() {
    }

    private Reminder(Parcel in) {
        super(in);
    }
}
