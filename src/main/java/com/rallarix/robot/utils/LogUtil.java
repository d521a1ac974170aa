/*
 * Writes messages to the Android log at error level under the given tag.
 */
package com.rallarix.robot.utils;

import android.util.Log;

/** The SDK's log. */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
