/*
 * Binds tasks to item_task rows, formatting each task's stored time and showing its content.
 */
package com.rallarix.robotrs20.adapter;

import android.content.Context;

import com.rallarix.robot.entity.Task;
import com.rallarix.robotrs20.util.TaskConstants;
import com.rallarix.robotrs20.y20cpro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Rows of the task list, each with the task's time and content. */
public class ReminderAdapter extends CommonAdapter {
    public ReminderAdapter(Context context, List<Task> tasks) {
        super(context, tasks, R.layout.item_task);
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        Task task = (Task) item;
        // settime is epoch milliseconds as text. It is parsed, then formatted with
        // TaskConstants.TIME_FORMAT in the device's time zone, using a new formatter for every
        // row.
        holder.setText(R.id.task_time, new SimpleDateFormat(TaskConstants.TIME_FORMAT)
                .format(new Date(Long.parseLong(task.getSettime()))));
        holder.setText(R.id.task_content, task.getContent());
    }
}
