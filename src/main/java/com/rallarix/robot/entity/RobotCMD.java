package com.rallarix.robot.entity;

/** The robot's moves. */
public enum RobotCMD {
    forward,
    back,
    left,
    right,
    stop
}
