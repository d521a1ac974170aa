/*
 * Lists the host activity's reminders or alarms with pull-to-refresh and swipe-to-delete. A pull
 * asks TaskRemindActivity to reload, and the activity answers through onTasksLoaded. That method
 * replaces the list, picks an adapter from the type of the first element and sorts reminders by
 * set time. It also rebuilds the swipe menu and the delete handler. A tap opens AddTaskActivity in
 * edit mode with the task and its position. A delete slides the row out, asks the robot to remove
 * the task and drops it locally only once the robot confirms.
 */
package com.rallarix.robotrs20.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.swipemenulistview.SwipeMenu;
import com.swipemenulistview.SwipeMenuCreator;
import com.swipemenulistview.SwipeMenuItem;
import com.swipemenulistview.SwipeMenuListView;
import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.entity.Alarm;
import com.rallarix.robot.entity.Reminder;
import com.rallarix.robot.entity.Task;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.activity.AddTaskActivity;
import com.rallarix.robotrs20.activity.TaskRemindActivity;
import com.rallarix.robotrs20.adapter.AlarmAdapter;
import com.rallarix.robotrs20.adapter.ReminderAdapter;
import com.rallarix.robotrs20.util.TaskConstants;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaskFragment extends Fragment implements TaskRemindActivity.TaskDataListener {

    private SwipeMenuListView taskListView;
    private BaseAdapter taskAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Set in onAttach by casting the activity, so hosting this fragment in any other activity
     * throws ClassCastException.
     */
    private TaskRemindActivity host;

    /**
     * Replaced wholesale by each onTasksLoaded call; positions from the list view index into it
     * directly.
     */
    private List<Task> tasks = new ArrayList<Task>();

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Only starts the reload; the spinner is normally stopped when the answer reaches
            // onTasksLoaded.
            host.requestTasks();

            // Fallback: after 10 s, if the spinner is still showing because no answer has arrived,
            // stop it. A new Timer is created on each pull and ends once it has fired.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so it posts to refreshHandler
                    // instead of touching the view here.
                    if (refreshLayout.isRefreshing()) {
                        refreshHandler.sendEmptyMessage(0);
                    }
                    timer.cancel();
                }
            }, 10000);
        }
    };

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Messages with what 0 stop the spinner, and any other message is ignored.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 0) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Converts using the screen density and truncates; 90 dp at density 2.0 gives 180 px.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Sorts ascending by settime parsed as a long, so "900" comes before "1500" even though it
     * would follow it as text. A settime that is null or not a number throws
     * NumberFormatException.
     */
    private void sortTasks() {
        Collections.sort(tasks, new Comparator<Task>(){

            @Override
            public int compare(Task task, Task task2) {
                String time1 = task.getSettime();
                String time2 = task2.getSettime();
                if (Long.parseLong(time1) > Long.parseLong(time2)) {
                    return 1;
                }else if (Long.parseLong(time1) == Long.parseLong(time2)) {
                    return 0;
                }else {
                    return -1;
                }
            }
        });
    }

    @Override
    public void onTasksLoaded(final List tasks) {
        refreshLayout.setRefreshing(false);
        this.tasks = tasks;

        // With no tasks an empty ReminderAdapter is shown, so stale rows do not remain.
        if (this.tasks == null || this.tasks.size() == 0) {
            taskAdapter = new ReminderAdapter(getActivity(), new ArrayList<Task>());
        }else {
            if (this.tasks.get(0) instanceof Reminder) {
                // Only reminders are sorted; alarms keep the order they arrived in.
                sortTasks();
                taskAdapter = new ReminderAdapter(getActivity(), this.tasks);
            }else if (this.tasks.get(0) instanceof Alarm) {
                taskAdapter = new AlarmAdapter(getActivity(), this.tasks);
            }
        }

        SwipeMenuCreator swipeCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Every row gets a single delete item: a red background 90 dp wide with the delete
                // icon.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f, 0x25)));
                deleteItem.setWidth(dpToPx(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }
        };

        taskListView.setMenuCreator(swipeCreator, refreshLayout);
        taskListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {

                // Map the adapter position to the index among the visible child views
                int correctPosition = position;
                if(taskListView.getLastVisiblePosition() >= taskListView.getChildCount()){
                    // For example, with 5 rows attached and the last visible position at 12,
                    // position 10 maps to 5-1-(12-10) = 2. When the list is not scrolled that far,
                    // position is used unchanged.
                    correctPosition = taskListView.getChildCount()-1-(taskListView.getLastVisiblePosition() - position);
                }
                View row = taskListView.getChildAt(correctPosition);
                // The row slides left past its own width while fading out; both parts run together
                // over 500 ms.
                TranslateAnimation animation = new TranslateAnimation(row.getLeft(), -(row.getLeft()+row.getWidth()), 0, 0);
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(animation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(500);
                animationSet.setAnimationListener(new Animation.AnimationListener(){
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The delete request is sent only after the animation ends. The row is
                        // removed locally once the robot confirms; on failure it stays.
                        SDKhelper.getInstance().removeTask(TaskFragment.this.tasks.get(position).getId(), new RequestCallback() {
                            @Override
                            public void onResponse(Object response) {
                                // Uses the position captured when the menu was tapped, so the list
                                // must not change between the tap and the confirmation.
                                tasks.remove(position);
                                taskAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {

                            }
                        });

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationStart(Animation animation){

                    }

                });
                row.startAnimation(animationSet);


            }
        });
        // The adapter is set last, after the menu creator and click listener are in place.
        taskListView.setAdapter(taskAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        host = (TaskRemindActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not applied against the
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_reminder, null);

        refreshLayout = view.findViewById(R.id.task_refresh);
        refreshLayout.setOnRefreshListener(refreshListener);
        taskListView = view.findViewById(R.id.tasklist);
        taskListView.setOnItemClickListener(itemClickListener);
        return view;
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Bundle bundle = new Bundle();
            bundle.putString("state", TaskConstants.STATE_EDIT);
            // Type 1 opens the editor in remind mode; any other value opens alarm mode and casts
            // the task to Alarm. The list contents are assumed to match the host's task type.
            if (host.getTaskType() == 1) {
                bundle.putString("mode", "remind");
                bundle.putParcelable("task", tasks.get(position));
            }else {
                bundle.putString("mode", "alarm");
                bundle.putParcelable("task", (Alarm)tasks.get(position));
            }
            // The list position goes along with the task so the editor knows which row it came
            // from.
            bundle.putInt("index", position);
            Intent intent = new  Intent(getActivity(), AddTaskActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

    };
}
