/*
 * Loads a task from the starting intent, shows its time and content for editing, and on save
 * writes them back into the task and sends it to the SDK. The time makes a round trip through one
 * SimpleDateFormat: the task holds epoch milliseconds as a string, and the screen shows formatted
 * text. The screen closes only when the update succeeds; a failure shows the message and keeps the
 * edits on screen.
 */
package com.rallarix.robotrs20.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.entity.Alarm;
import com.rallarix.robot.entity.Reminder;
import com.rallarix.robot.entity.Task;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.util.TaskConstants;
import com.rallarix.robotrs20.util.ToastUtil;
import com.rallarix.robotrs20.y20cpro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Edits the time and content of the task it is given (extras "mode", "task") and saves it. */
public class AddTaskActivity extends AppCompatActivity {
    private final SimpleDateFormat format = new SimpleDateFormat(TaskConstants.TIME_FORMAT);
    private Task task;
    private EditText timeEt;
    private EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        task = getIntent().getParcelableExtra("task");
        timeEt = findViewById(R.id.task_time_et);
        contentEt = findViewById(R.id.task_content_et);
        // settime holds epoch milliseconds as a decimal string. For example, "0" becomes the Unix
        // epoch formatted with TaskConstants.TIME_FORMAT in the device's time zone.
        timeEt.setText(format.format(new Date(Long.parseLong(task.getSettime()))));
        contentEt.setText(task.getContent());
    }

    /** The save button: stores the change and closes once the cloud has it. */
    public void save(View view) {
        try {
            // Parsing with the same format turns the edited text back into milliseconds. Text that
            // does not fit the pattern raises ParseException, and the method returns before the
            // task is changed or sent.
            task.setSettime(String.valueOf(format.parse(timeEt.getText().toString()).getTime()));
        } catch (ParseException e) {
            ToastUtil.show(this, getString(R.string.task_time_format, TaskConstants.TIME_FORMAT));
            return;
        }
        task.setContent(contentEt.getText().toString());
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
                finish();
            }

            @Override
            public void onFail(int errorCode, String msg) {
                ToastUtil.show(AddTaskActivity.this, msg);
            }
        };
        // Mode "remind" sends the task as a Reminder; any other mode, or none, sends it as an
        // Alarm. The cast fails if the task extra is not of that kind.
        if ("remind".equals(getIntent().getStringExtra("mode"))) {
            SDKhelper.getInstance().updateReminder((Reminder) task, callback);
        } else {
            SDKhelper.getInstance().updateAlarm((Alarm) task, callback);
        }
    }
}
