/*
 * Writes debug and info messages to the Android log under one shared tag.
 */
package com.rallarix.robotrs20.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "robotrs20";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
