/*
 * Fetches the controlled robot's play list from the SDK and shows each entry's name in a plain
 * text list, with the title bar's control and menu buttons hidden.
 */
package com.rallarix.robotrs20.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.util.ToastUtil;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.List;

/** Shows the controlled robot's play list. */
public class PlayListActivity extends BaseBarActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_play_list;
    }

    @Override
    protected void initView() {
        // super.initView must run first because it creates titleBar, which the next lines use.
        super.initView();
        titleBar.setTitleText(getString(R.string.bar_play_list));
        titleBar.setControlBtnVisible(View.GONE);
        titleBar.setMenuBtnVisible(View.GONE);
        final ListView listView = findView(R.id.play_list);
        RobotManager manager = RobotManager.getInstance();
        // Reads the user and robot that MainActivity's start-up chain stores in RobotManager, so
        // this screen needs that chain to have finished.
        SDKhelper.getInstance().queryPlayList(manager.getUser().optLong("userId"),
                manager.getRobot().getRid(), new RequestCallback() {
                    @Override
                    public void onResponse(Object obj) {
                        List<String> names = new ArrayList<>();
                        // The response is treated as a List of MediaEntity. Names keep the list's
                        // order, so row i is entry i.
                        for (MediaEntity entity : (List<MediaEntity>) obj) {
                            names.add(entity.getName());
                        }
                        listView.setAdapter(new ArrayAdapter<>(context,
                                android.R.layout.simple_list_item_1, names));
                    }

                    @Override
                    public void onFail(int errorCode, String msg) {
                        // On failure the list stays empty and the message is shown.
                        ToastUtil.show(context, msg);
                    }
                });
    }
}
