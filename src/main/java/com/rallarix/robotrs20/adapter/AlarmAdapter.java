package com.rallarix.robotrs20.adapter;

import android.content.Context;

import com.rallarix.robot.entity.Task;

import java.util.List;

/** Rows of the alarm list, as the reminder rows. */
public class AlarmAdapter extends ReminderAdapter {
    public AlarmAdapter(Context context, List<Task> tasks) {
        super(context, tasks);
    }
}
