package com.rallarix.robot.entity;

/** A robot of the user's account. */
public class Robot {
    private long rid;
    private String name;

    public long getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }
}
