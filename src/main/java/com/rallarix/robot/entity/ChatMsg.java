package com.rallarix.robot.entity;

/** A sentence the robot said. */
public class ChatMsg {
    private String text;

    public String getText() {
        return text;
    }
}
