package com.rallarix.robot.entity;

/** A change of the robot's content (its play list). */
public class RobotContent {
}
