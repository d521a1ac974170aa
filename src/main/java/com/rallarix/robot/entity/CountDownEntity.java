package com.rallarix.robot.entity;

/** A timed shutdown of the robot, in minutes. */
public class CountDownEntity {
    private int time;

    public CountDownEntity(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
