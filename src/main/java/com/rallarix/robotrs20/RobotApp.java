package com.rallarix.robotrs20;

import android.app.Application;

import com.rallarix.robot.SDKhelper;
import com.rallarix.robotrs20.constant.Api;

/**
 * Points the content service at the server setting and starts the robot SDK.
 */
public class RobotApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Api.BASE_URL = System.getProperty("server_url", Api.BASE_URL);
        SDKhelper.getInstance().init(this);
    }
}
