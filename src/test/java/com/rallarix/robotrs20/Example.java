/*
 * Starts MainActivity under Robolectric, waits until sign-in and the content centre have filled
 * the screen, then walks the window's view tree and prints each visible text to standard output.
 */
package com.rallarix.robotrs20;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rallarix.StandInServer;
import com.rallarix.robotrs20.activity.MainActivity;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.y20cpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: starts MainActivity under Robolectric against the server setting and
 * prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.category_grid);
        RecyclerView albums = activity.findViewById(R.id.album_recycler_view);
        // All three conditions are needed because the robot comes from sign-in, while the category
        // grid and the album list each fill from their own server replies.
        StandInServer.waitFor(() -> RobotManager.getInstance().getRobot() != null
                && grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && albums.getChildCount() > 0);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Returning here skips the whole subtree, so the children of a hidden or gone group print
        // nothing even if they are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews too, so their labels print, but empty texts do not. Children then
        // print depth first, in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
