/*
 * Robolectric tests of TaskRemindActivity as it is opened from MainActivity's reminder or alarm
 * button. They check that the list is ordered by set time and reloads when the list is pulled.
 * They check that a pull with no server answer still stops the spinner, and that a leftward fling
 * reveals a row menu whose first button deletes the task. They also check that tapping a row opens
 * AddTaskActivity with its fields filled in, rejects a malformed time with a toast, and that the
 * saved edit shows in the list after pause and resume. A reload is recognised by the ListView
 * getting a new adapter object.
 */
package com.rallarix.robotrs20.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rallarix.StandInServer;
import com.rallarix.robot.entity.Task;
import com.rallarix.robotrs20.activity.AddTaskActivity;
import com.rallarix.robotrs20.activity.MainActivity;
import com.rallarix.robotrs20.activity.TaskRemindActivity;
import com.rallarix.robotrs20.fragment.TaskFragment;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.y20cpro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TaskRemindTest {
    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Clearing the user means open() waits for a user set during this test rather than one
        // left over from an earlier test.
        RobotManager.getInstance().setUser(null);
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The task screen as MainActivity's button opens it, once its list has loaded. */
    private ActivityController<TaskRemindActivity> open(int button) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInServer.waitFor(() -> RobotManager.getInstance().getUser() != null);
        main.findViewById(button).performClick();
        // Robolectric only records the Intent that MainActivity started, so that Intent is
        // replayed here into a new controller for the task screen.
        ActivityController<TaskRemindActivity> c = Robolectric.buildActivity(TaskRemindActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        // Returns only once the list has at least one row, so the tests can read row 0 directly.
        StandInServer.waitFor(() -> list(c.get()).getCount() > 0);
        return c;
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.tasklist);
    }

    private static Task task(Activity a, int position) {
        return (Task) list(a).getItemAtPosition(position);
    }

    private static String shown(Activity a, int position, int id) {
        // getChildAt counts visible children, so this position matches the adapter position only
        // while the list is scrolled to the top.
        return ((TextView) list(a).getChildAt(position).findViewById(id)).getText().toString();
    }

    /** A pull on the list, as SwipeRefreshLayout reports it. */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is a private field of SwipeRefreshLayout. Reading it by reflection lets the
        // test fire the same listener a pull would fire, without simulating the drag.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Setting refreshing first puts the spinner where a real pull leaves it, so the tests can
        // see the activity turn it off.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void remindersShowByTimeAndReloadOnPull() throws Exception {
        TaskRemindActivity a = open(R.id.reminder_btn).get();
        assertEquals(2, list(a).getCount());
        assertTrue(Long.parseLong(task(a, 0).getSettime()) < Long.parseLong(task(a, 1).getSettime()));
        assertEquals(task(a, 0).getContent(), shown(a, 0, R.id.task_content));

        SwipeRefreshLayout refresh = a.findViewById(R.id.task_refresh);
        // The adapter is kept because the count stays at 2 after a reload, so a count check alone
        // would pass at once.
        ListAdapter before = list(a).getAdapter();
        pull(refresh);
        StandInServer.waitFor(() -> list(a).getAdapter() != before && !refresh.isRefreshing());
        assertEquals(2, list(a).getCount());
    }

    @Test
    public void aPullThatGetsNoAnswerAfterAnEmptyListStopsTheSpinner() throws Exception {
        TaskRemindActivity a = open(R.id.alarm_btn).get();
        ((TaskFragment) a.getFragmentManager().findFragmentById(R.id.task_container)).onTasksLoaded(null);
        // With the server stopped, the pull below gets no answer.
        StandInServer.stop();
        SwipeRefreshLayout refresh = a.findViewById(R.id.task_refresh);
        pull(refresh);
        // The test waits 10.5 seconds of real time before checking, so it always takes at least
        // that long.
        Thread.sleep(10500);
        StandInServer.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void swipeLeftShowsDeleteThatRemovesTheTask() throws Exception {
        TaskRemindActivity a = open(R.id.reminder_btn).get();
        ViewGroup row = (ViewGroup) list(a).getChildAt(0);
        // The row's second child is the swipe menu, which is expected to become visible.
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        int[] fling = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // The events fall at 0, 20 and 40 ms with x at 300, 200 and 100, a 200-pixel leftward
            // move at the row's vertical middle.
            list(a).dispatchTouchEvent(MotionEvent.obtain(0, i * 20, fling[i], 300 - i * 100, row.getHeight() / 2, 0));
        }
        assertEquals(View.VISIBLE, menu.getVisibility());

        int id = task(a, 0).getId();
        menu.getChildAt(0).performClick();
        // Runs one simulated second of delayed main-looper work posted by the click before
        // checking the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        StandInServer.waitFor(() -> list(a).getCount() == 1);
        ListAdapter before = list(a).getAdapter();
        // A fresh request from the server shows that the deletion was kept there and not only in
        // the local list.
        a.requestTasks();
        StandInServer.waitFor(() -> list(a).getAdapter() != before);
        assertEquals(1, list(a).getCount());
        // Comparing ids rather than counts proves that the remaining row is the other task.
        assertNotEquals(id, task(a, 0).getId());
    }

    @Test
    public void tapEditsTheAlarmAndTheListShowsItOnReturn() throws Exception {
        ActivityController<TaskRemindActivity> c = open(R.id.alarm_btn);
        TaskRemindActivity a = c.get();
        list(a).performItemClick(list(a).getChildAt(0), 0, 0);
        AddTaskActivity edit = Robolectric.buildActivity(AddTaskActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        EditText time = edit.findViewById(R.id.task_time_et);
        EditText content = edit.findViewById(R.id.task_content_et);
        // The editor's time field must equal the list's displayed time text, not the raw settime
        // value.
        assertEquals(shown(a, 0, R.id.task_time), time.getText().toString());
        assertEquals(task(a, 0).getContent(), content.getText().toString());

        time.setText("soon");
        edit.findViewById(R.id.task_save).performClick();
        // "soon" does not fit the pattern, so saving only shows this toast and the editor stays
        // open.
        assertEquals("Enter the time as yyyy-MM-dd HH:mm", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        time.setText("2030-01-02 07:30");
        content.setText("Feed the cat");
        edit.findViewById(R.id.task_save).performClick();
        StandInServer.waitFor(edit::isFinishing);
        ListAdapter before = list(a).getAdapter();
        // Pausing and resuming replays the return from the editor. The childCount check makes sure
        // rows are laid out before they are read.
        c.pause().resume();
        StandInServer.waitFor(() -> list(a).getAdapter() != before && list(a).getChildCount() > 0);
        assertEquals("2030-01-02 07:30", shown(a, 0, R.id.task_time));
        assertEquals("Feed the cat", shown(a, 0, R.id.task_content));
    }
}
