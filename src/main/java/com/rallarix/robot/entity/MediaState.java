package com.rallarix.robot.entity;

/** What the robot plays: state 1 playing, 2 paused, and the item's name. */
public class MediaState {
    private int state;
    private String musicOrVideoname;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMusicOrVideoname() {
        return musicOrVideoname;
    }
}
