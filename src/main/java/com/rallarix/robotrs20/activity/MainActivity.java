/*
 * Runs a start-up chain of SDK calls: sign in, connect the push socket with the returned user id
 * and token, then take control of the robot bound to the phone number. Each step starts only from
 * the previous step's onResponse, and every callback is a Step, so a failure anywhere writes its
 * message to the status line and ends the chain. The user and robot are stored in RobotManager for
 * later screens. The three buttons open photos, alarms or reminders.
 */
package com.rallarix.robotrs20.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.entity.Robot;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.fragment.ContentFragment;
import com.rallarix.robotrs20.utils.RobotManager;
import com.rallarix.robotrs20.y20cpro.R;

import org.json.JSONObject;

/**
 * Signs in with the account setting, connects the push channel, takes control of the account's
 * robot and shows the content centre.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView statusTv;

    /** A step of the start; a failure shows its message. */
    private abstract class Step implements RequestCallback {
        /**
         * Subclasses supply only onResponse. This shared onFail is what ends the chain, because it
         * starts no later step.
         */
        @Override
        public void onFail(int errorCode, String msg) {
            statusTv.setText(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        statusTv = findViewById(R.id.status_tv);
        findViewById(R.id.photo_btn).setOnClickListener(this);
        findViewById(R.id.alarm_btn).setOnClickListener(this);
        findViewById(R.id.reminder_btn).setOnClickListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, new ContentFragment()).commit();
        // The account phone and password come from system properties, with built-in defaults used
        // when those properties are unset.
        signIn(System.getProperty("account_phone", "13800000000"),
                System.getProperty("account_password", "123456"));
    }

    private void signIn(final String phone, String password) {
        statusTv.setText(R.string.signing_in);
        final SDKhelper sdk = SDKhelper.getInstance();
        sdk.login2(phone, password, new Step() {
            @Override
            public void onResponse(Object obj) {
                JSONObject user = (JSONObject) obj;
                RobotManager.getInstance().setUser(user);
                // The user id and token come from the sign-in reply, so the socket can only
                // connect after sign-in succeeds.
                sdk.connectSocket(user.optLong("userId"), user.optString("token"), new Step() {
                    @Override
                    public void onResponse(Object obj) {
                        sdk.controlRobot(phone, new Step() {
                            @Override
                            public void onResponse(Object obj) {
                                Robot robot = (Robot) obj;
                                // Stored in the RobotManager singleton so PlayListActivity can
                                // read the user and robot rid without repeating this chain.
                                RobotManager.getInstance().setRobot(robot);
                                statusTv.setText(getString(R.string.robot_controlled, robot.getRid()));
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The photo button opens PhotoActivity and both other buttons open TaskRemindActivity.
        // type is 1 only for the reminder button, so the alarm and photo buttons both pass 0.
        Intent intent = new Intent(this, v.getId() == R.id.photo_btn
                ? PhotoActivity.class : TaskRemindActivity.class);
        intent.putExtra("type", v.getId() == R.id.reminder_btn ? 1 : 0);
        startActivity(intent);
    }
}
