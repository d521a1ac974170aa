package com.rallarix.robotrs20.util;

/** Values shared by the task screens. */
public class TaskConstants {
    public static final String STATE_EDIT = "edit";
    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
}
