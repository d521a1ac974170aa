/*
 * Opens another activity by explicit intent with optional extras, then finishes the caller unless
 * flag is exactly "no_finish".
 */
package com.rallarix.robotrs20.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts a screen; the caller stays open only with the flag "no_finish".
 */
public class ActivityLauncher {
    public static void start(Activity activity, Class<?> cls, String flag) {
        start(activity, cls, flag, null);
    }

    public static void start(Activity activity, Class<?> cls, String flag, Bundle extras) {
        Intent intent = new Intent(activity, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
        // The comparison starts from the literal, so a null flag is allowed and closes the caller.
        if (!"no_finish".equals(flag)) {
            activity.finish();
        }
    }
}
