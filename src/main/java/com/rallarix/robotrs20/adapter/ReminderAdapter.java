package com.rallarix.robotrs20.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rallarix.robot.entity.Task;
import com.rallarix.robotrs20.util.TaskConstants;
import com.rallarix.robotrs20.y20cpro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Rows of the task list, each with the task's time and content. */
public class ReminderAdapter extends BaseAdapter {
    private final Context context;
    private final List<Task> tasks;

    public ReminderAdapter(Context context, List<Task> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public Object getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_task, parent, false);
        }
        Task task = tasks.get(position);
        ((TextView) convertView.findViewById(R.id.task_time)).setText(new SimpleDateFormat(
                TaskConstants.TIME_FORMAT).format(new Date(Long.parseLong(task.getSettime()))));
        ((TextView) convertView.findViewById(R.id.task_content)).setText(task.getContent());
        return convertView;
    }
}
