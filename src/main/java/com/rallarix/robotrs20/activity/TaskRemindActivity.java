/*
 * Hosts a TaskFragment and feeds it the reminder or alarm list fetched from the SDK. The fragment
 * is registered as the listener in onCreate, before onResume triggers the first load. Every later
 * resume loads the list again, so returning to this screen shows fresh data.
 */
package com.rallarix.robotrs20.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.fragment.TaskFragment;
import com.rallarix.robotrs20.util.ToastUtil;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.List;

/** Shows the user's reminders (extra "type" 1) or alarms in a TaskFragment, loaded on each resume. */
public class TaskRemindActivity extends AppCompatActivity {
    private TaskDataListener listener;

    /** Given the tasks each time they are loaded. */
    public interface TaskDataListener {
        void onTasksLoaded(List tasks);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_remind);
        TaskFragment fragment = new TaskFragment();
        // The fragment receives each loaded list through this reference, so it must implement
        // TaskDataListener.
        listener = fragment;
        getFragmentManager().beginTransaction().replace(R.id.task_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestTasks();
    }

    public int getTaskType() {
        // Without a type extra, 0 is used, which loads alarms.
        return getIntent().getIntExtra("type", 0);
    }

    public void requestTasks() {
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
                listener.onTasksLoaded((List) obj);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtil.show(TaskRemindActivity.this, msg);
            }
        };
        // Type 1 queries reminders and any other value queries alarms. Both use one callback, so
        // the fragment gets either kind of list through the same method.
        if (getTaskType() == 1) {
            SDKhelper.getInstance().queryReminder(callback);
        } else {
            SDKhelper.getInstance().queryAlarm(callback);
        }
    }
}
