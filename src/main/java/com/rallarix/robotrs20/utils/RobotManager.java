/*
 * Keeps the signed-in user's JSON and the controlled Robot in one singleton and forwards media
 * calls to SDKhelper. Commands other than point_play read userId and token from the stored user,
 * so setUser must come first. play only logs failures, and addFavorites sends the list as Gson
 * JSON text.
 */
package com.rallarix.robotrs20.utils;

import com.google.gson.Gson;
import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robot.entity.PlayListData;
import com.rallarix.robot.entity.Robot;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.constant.PlayCmd;
import com.rallarix.robotrs20.util.Logger;

import org.json.JSONObject;

import java.util.List;

/**
 * Keeps the signed-in user and the controlled robot, and sends the app's media commands to it.
 */
public class RobotManager {
    private static final RobotManager instance = new RobotManager();
    private JSONObject user;
    private Robot robot;

    public static RobotManager getInstance() {
        return instance;
    }

    public JSONObject getUser() {
        return user;
    }

    public void setUser(JSONObject user) {
        this.user = user;
    }

    public Robot getRobot() {
        return robot;
    }

    public void setRobot(Robot robot) {
        this.robot = robot;
    }

    /**
     * point_play starts the list at value; the other commands go with speed and volume.
     */
    public void controlPlay(PlayCmd cmd, int value, int speed, int volume, RequestCallback callback) {
        // The command's enum position is what gets sent, so reordering PlayCmd changes what the
        // robot receives. point_play goes over the socket call with value and ignores speed and
        // volume.
        if (cmd == PlayCmd.point_play) {
            SDKhelper.getInstance().controlPlayMusicRobotSocket(cmd.ordinal(), value, callback);
        } else {
            // Missing keys fall back to 0 and the empty string rather than throwing.
            SDKhelper.getInstance().sendPlayCmd(user.optLong("userId"), user.optString("token"),
                    cmd.ordinal(), speed, volume, callback);
        }
    }

    public void play(List<MediaEntity> list, int index) {
        SDKhelper.getInstance().sendPlayListV2(new PlayListData(list, index), new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
            }

            @Override
            public void onFail(int errorCode, String msg) {
                Logger.info("play failed " + errorCode + ": " + msg);
            }
        });
    }

    public void addFavorites(List<MediaEntity> list, RequestCallback callback) {
        SDKhelper.getInstance().updateFavouriteList(new Gson().toJson(list), callback);
    }
}
