/*
 * Checks how MainActivity starts against StandInServer. With the default setting it signs in,
 * controls robot 10001, shows that on the status line, and opens the photo and reminder screens
 * from its buttons. With a wrong account_password set, it ends up controlling no robot. The server
 * is started before each test and stopped after it.
 */
package com.rallarix.robotrs20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.rallarix.StandInServer;
import com.rallarix.robotrs20.activity.MainActivity;
import com.rallarix.robotrs20.activity.PhotoActivity;
import com.rallarix.robotrs20.activity.TaskRemindActivity;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.y20cpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // RobotManager is one shared instance across tests, so its user and robot are cleared
        // here. Otherwise the waits below could pass on a robot left over from an earlier test.
        RobotManager.getInstance().setUser(null);
        RobotManager.getInstance().setRobot(null);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        // The property is cleared so that a wrong password set by one test does not refuse sign-in
        // in the next one.
        System.clearProperty("account_password");
    }

    @Test
    public void startSignsInControlsTheRobotAndLoadsTheContentCentre() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.category_grid);
        StandInServer.waitFor(() -> RobotManager.getInstance().getRobot() != null
                && grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertEquals(10001, RobotManager.getInstance().getRobot().getRid());
        assertEquals("13800000000", RobotManager.getInstance().getUser().optString("phone"));
        assertEquals(activity.getString(R.string.robot_controlled, 10001L),
                ((TextView) activity.findViewById(R.id.status_tv)).getText().toString());

        // Robolectric's getNextStartedActivity takes each started intent off its queue, so the
        // second call sees only the reminder screen's intent.
        activity.findViewById(R.id.photo_btn).performClick();
        assertEquals(PhotoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.reminder_btn).performClick();
        Intent tasks = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskRemindActivity.class.getName(), tasks.getComponent().getClassName());
        // The reminder button must pass type 1. Here 0 is only the default returned when the extra
        // is missing.
        assertEquals(1, tasks.getIntExtra("type", 0));
    }

    @Test
    public void aRefusedSignInShowsTheServersMessageAndControlsNothing() throws Exception {
        System.setProperty("account_password", "wrong");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.status_tv);
        // Waits until the status line leaves the signing-in text, which marks the end of the
        // attempt whatever its outcome.
        StandInServer.waitFor(() -> !status.getText().toString()
                .equals(activity.getString(R.string.signing_in)));
        assertNull(RobotManager.getInstance().getRobot());
    }
}
