package com.rallarix.robot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.rallarix.StandInServer;
import com.rallarix.robot.entity.Alarm;
import com.rallarix.robot.entity.CountDownEntity;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robot.entity.PlayListData;
import com.rallarix.robot.entity.Reminder;
import com.rallarix.robot.entity.Robot;
import com.rallarix.robot.entity.RobotCMD;
import com.rallarix.robot.net.NetManager;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robot.utils.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** The SDK's requests and pushes through SDKhelper, against the stand-in robot cloud. */
@RunWith(RobolectricTestRunner.class)
public class SDKhelperTest {
    static final String PHONE = "13800000000";
    private final SDKhelper sdk = SDKhelper.getInstance();
    /**
     * One string per pushed event, in arrival order.
     */
    private final List<String> got = new ArrayList<>();
    private Object reply;
    private String url;

    @Before
    public void setUp() throws Exception {
        url = StandInServer.start();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
    }

    /** The reply on the main thread: its data, "ok" for none, or "code: msg" for a failure. */
    private Object ask(Consumer<RequestCallback> request) throws Exception {
        // Cleared first so that an earlier reply cannot end the wait below.
        reply = null;
        request.accept(new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
                // Fails the test if the SDK calls back on any thread other than the main one.
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                // A null result becomes "ok", so a success without data, such as reqVerify's,
                // still ends the wait.
                reply = obj == null ? "ok" : obj;
            }

            @Override
            public void onFail(int errorCode, String msg) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                // Failures become text such as "2: wrong verify code", which the tests compare
                // directly.
                reply = errorCode + ": " + msg;
            }
        });
        // Callbacks posted to the main looper only run while waitFor idles it, so this blocks
        // until one of the two has run.
        StandInServer.waitFor(() -> reply != null);
        return reply;
    }

    private static List<String> names(Object media) {
        List<String> names = new ArrayList<>();
        // Each entry becomes "name url", for example "a u/a".
        for (MediaEntity m : (List<MediaEntity>) media) {
            names.add(m.getName() + " " + m.getUrl());
        }
        return names;
    }

    @Test
    public void account() throws Exception {
        String p = "13900000001";
        assertEquals("ok", ask(c -> sdk.reqVerify(p, "regist", "app", c)));
        assertEquals("2: wrong verify code", ask(c -> sdk.regist(p, "pw", "9999", "app", "Ann", c)));
        assertEquals("ok", ask(c -> sdk.regist(p, "pw", "1234", "app", "Ann", c)));
        JSONObject user = (JSONObject) ask(c -> sdk.loginByPwd(p, null, "pw", c));
        long id = user.getLong("userId");
        ask(c -> sdk.modifyUserGender(id, "female", c));
        ask(c -> sdk.modifyUserNickName(id, "Bea", c));
        ask(c -> sdk.modifyUserDefinedHead(id, "http://h/1.png", c));
        JSONObject info = (JSONObject) ask(c -> sdk.getUserInfo(id, user.optString("token"), c));
        assertEquals("Bea female http://h/1.png", info.getString("nickName") + " "
                + info.getString("gender") + " " + info.getString("head"));

        // The password is reset to pw2 by verify code. modifyPwdByOld checks its last argument
        // against the current password, so pw fails with code 1 and pw2 succeeds. After that,
        // login2 refuses pw2 and accepts pw3.
        assertEquals("ok", ask(c -> sdk.modifyPwdByVerify(1234, p, "", "pw2", c)));
        assertEquals("1: wrong password", ask(c -> sdk.modifyPwdByOld(0, p, 0, null, "pw3", "pw", c)));
        assertEquals("ok", ask(c -> sdk.modifyPwdByOld(0, p, 0, null, "pw3", "pw2", c)));
        assertEquals("1: wrong phone or password", ask(c -> sdk.login2(p, "pw2", c)));
        assertEquals(p, ((JSONObject) ask(c -> sdk.login2(p, "pw3", c))).getString("phone"));
    }

    @Test
    public void theSessionKeepsTheUserUntilSignOut() throws Exception {
        ask(c -> sdk.login2(PHONE, "123456", c));
        assertEquals("ok", ask(sdk::loginOut));
        // Signing out drops the user, so this fails with code 4 until setPhoneNum names the user
        // again.
        assertEquals("4: no such user", ask(sdk::getRobotsInfo));
        sdk.setPhoneNum(PHONE);
        assertEquals("Robot", ((JSONArray) ask(sdk::getRobotsInfo)).getJSONObject(0).getString("name"));
    }

    @Test
    public void robots() throws Exception {
        ask(c -> sdk.login2(PHONE, "123456", c));
        assertEquals(10001, ((Robot) ask(c -> sdk.controlRobot(PHONE, c))).getRid());
        ask(c -> sdk.updateRobotName("Rex", c));
        // Binding 10002 gives two robots, with the renamed 10001 listed first.
        ask(c -> sdk.bindRobot(PHONE, "10002", c));
        JSONArray robots = (JSONArray) ask(sdk::getRobotsInfo);
        assertEquals("Rex", robots.getJSONObject(0).getString("name"));
        assertEquals(2, robots.length());
        for (Consumer<RequestCallback> command : Arrays.<Consumer<RequestCallback>>asList(
                c -> sdk.moveRobot(RobotCMD.forward, 5, c), c -> sdk.speakToRobot("hi", c),
                c -> sdk.sendAvsToPlay("weather", c),
                c -> sdk.sendTimedShutdownCmdSocket(new CountDownEntity(30), c),
                c -> sdk.unControlRobot(PHONE, c), c -> sdk.unbindRobot(PHONE, null, c))) {
            assertEquals("ok", ask(command));
        }
        // After unbindRobot(PHONE, null), 10002 heads the list.
        assertEquals(10002, ((JSONArray) ask(sdk::getRobotsInfo)).getJSONObject(0).getLong("rid"));
    }

    @Test
    public void media() throws Exception {
        List<MediaEntity> list = Arrays.asList(new MediaEntity("a", "u/a"), new MediaEntity("b", "u/b"));
        ask(c -> sdk.sendPlayListV2(new PlayListData(list, 1), c));
        // Play commands are raw command numbers. deletePlayListItem removes "a", so the queried
        // play list holds only "b".
        for (Consumer<RequestCallback> command : Arrays.<Consumer<RequestCallback>>asList(
                c -> sdk.sendPlayCmd(1, "t", 4, 0, 0, c), c -> sdk.controlPlayMusicRobotSocket(6, 0, c),
                c -> sdk.controlPlayMusicRobotSocket(3, "dev", c), c -> sdk.sendPlayList(1, "t", true, c),
                c -> sdk.deletePlayListItem(1, "a", c))) {
            assertEquals("ok", ask(command));
        }
        assertEquals(Arrays.asList("b u/b"), names(ask(c -> sdk.queryPlayList(1, 10001, c))));

        // Favourites are sent as JSON text; deleting a sublist holding only "a" leaves "b".
        ask(c -> sdk.updateFavouriteList(new Gson().toJson(list), c));
        assertEquals(Arrays.asList("a u/a", "b u/b"), names(ask(sdk::queryFavouriteList)));
        ask(c -> sdk.deleteFavouriteList(new Gson().toJson(list.subList(0, 1)), c));
        assertEquals(Arrays.asList("b u/b"), names(ask(sdk::queryFavouriteList)));
    }

    @Test
    public void alarmsAndReminders() throws Exception {
        List<Reminder> reminders = (List<Reminder>) ask(sdk::queryReminder);
        assertEquals("Call grandma", reminders.get(0).getContent());
        Alarm alarm = new Alarm();
        alarm.setSettime("1798700000000");
        alarm.setContent("Nap");
        ask(c -> sdk.addAlarm(alarm, c));
        Alarm added = ((List<Alarm>) ask(sdk::queryAlarm)).get(1);
        added.setContent("Long nap");
        ask(c -> sdk.updateAlarm(added, c));
        Alarm a = ((List<Alarm>) ask(sdk::queryAlarm)).get(1);
        // The string settime is read back unchanged after the content update.
        assertEquals("Long nap 1798700000000", a.getContent() + " " + a.getSettime());

        Reminder reminder = new Reminder();
        reminder.setSettime("1798700000000");
        ask(c -> sdk.addReminder(reminder, c));
        Reminder third = ((List<Reminder>) ask(sdk::queryReminder)).get(2);
        third.setContent("Tea");
        ask(c -> sdk.updateReminder(third, c));
        // Removing the first reminder by id moves the added one from index 2 to index 1 in the
        // combined query.
        ask(c -> sdk.removeTask(reminders.get(0).getId(), c));
        JSONObject all = (JSONObject) ask(sdk::queryAlarmAndReminder);
        assertEquals(2, all.getJSONArray("alarms").length());
        assertEquals("Tea", all.getJSONArray("reminders").getJSONObject(1).getString("content"));
    }

    @Test
    public void photos() throws Exception {
        List<String> names = (List<String>) ask(sdk::queryPhotoNames);
        assertEquals(3, names.size());
        // Bytes 1 to 3 of a PNG file spell "PNG"; an unknown name fails with code 6.
        byte[] png = (byte[]) ask(c -> sdk.queryPhoto(names.get(0), c));
        assertEquals("PNG", new String(png, 1, 3));
        assertEquals("6: no such photo", ask(c -> sdk.queryPhoto("x.png", c)));
        ask(c -> sdk.deletePhoto(names.subList(0, 1), c));
        assertEquals(names.subList(1, 3), ask(sdk::queryPhotoNames));
    }

    @Test
    public void updatesAndLogs() throws Exception {
        JSONObject update = (JSONObject) ask(sdk::downUpdateXml);
        assertEquals("1.1.0", update.getString("version"));
        File dir = Files.createTempDirectory("sdk").toFile();
        File apk = new File(dir, "app.apk");
        // The last (done, total) pair reported by the progress callback; both must end at the
        // file's length of 100000.
        long[] progress = new long[2];
        assertEquals(apk, ask(c -> sdk.downloadApk(update.optString("url"), apk,
                (done, total) -> {
                    progress[0] = done;
                    progress[1] = total;
                }, c)));
        assertEquals("100000 100000 100000", progress[0] + " " + progress[1] + " " + apk.length());

        File logs = new File(dir, "logs");
        logs.mkdir();
        Files.write(new File(logs, "a.log").toPath(), "abc".getBytes());
        Files.write(new File(logs, "b.log").toPath(), "hello".getBytes());
        // uploadLog answers each file's size by name: "abc" is 3 bytes and "hello" is 5.
        JSONObject sizes = (JSONObject) ask(c -> sdk.uploadLog("dev1", logs, c));
        assertEquals("3 5", sizes.getInt("a.log") + " " + sizes.getInt("b.log"));
    }

    @Test
    public void phoneCheckAndUnreachableServer() throws Exception {
        assertTrue(PhoneUtils.isPhoneNumber(PHONE));
        assertFalse(PhoneUtils.isPhoneNumber("1380000000") || PhoneUtils.isPhoneNumber("23800000000"));
        // With the server gone, bad numbers still fail with code 10, so that check happens before
        // any network call. A valid number fails with code -1.
        StandInServer.stop();
        assertEquals("10: argu is not a phone number", ask(c -> sdk.login2("2380000000", "x", c)));
        assertEquals("10: argu is not a phone number", ask(c -> sdk.loginByPwd("138", null, "x", c)));
        assertTrue(((String) ask(c -> sdk.login2(PHONE, "123456", c))).startsWith("-1: "));
    }

    private void signInAndConnect() throws Exception {
        JSONObject user = (JSONObject) ask(c -> sdk.login2(PHONE, "123456", c));
        // Opens the push channel that the event tests rely on.
        assertEquals("ok", ask(c -> sdk.connectSocket(user.optLong("userId"), user.optString("token"), c)));
    }

    private void assertNotControlled() {
        // makeVideoCall throws "robot not controlled" when no robot is under control; the tests
        // use this to read that state.
        assertEquals("robot not controlled", assertThrows(RuntimeException.class, sdk::makeVideoCall).getMessage());
    }

    @Test
    public void pushedEventsReachTheirListeners() throws Exception {
        assertEquals("2: token invalid", ask(c -> sdk.connectSocket(1, "bad", c)));
        signInAndConnect();
        sdk.registerBeOfflineListener(() -> got.add("offline"));
        sdk.registerRobotInfoChangeListener(r -> got.add("robot " + r.getName()));
        sdk.registRobotControlMediaListener(m -> got.add("media " + m.getState() + " " + m.getMusicOrVideoname()));
        sdk.registRobotTimedShutdownListener(d -> got.add("countdown " + d.getTime()));
        SDKhelper.RobotChatMsgListener chat = m -> got.add("chat " + m.getText());
        // Registration answers 1 and removal 0; after removal, speakToRobot("bye") yields no chat
        // event.
        assertEquals(1, sdk.registRobotChatMsgListener(chat));
        sdk.registContentChangeListener(content -> got.add("content"));

        ask(c -> sdk.controlRobot(PHONE, c));
        ask(c -> sdk.updateRobotName("Rex", c));
        ask(c -> sdk.sendPlayListV2(new PlayListData(Arrays.asList(new MediaEntity("a", "u/a")), 0), c));
        ask(c -> sdk.sendPlayCmd(1, "t", 4, 0, 0, c));
        ask(c -> sdk.sendTimedShutdownCmdSocket(new CountDownEntity(30), c));
        ask(c -> sdk.speakToRobot("hi", c));
        assertEquals(0, sdk.removeRobotChatMsgListener(chat));
        ask(c -> sdk.speakToRobot("bye", c));
        ask(c -> sdk.login2(PHONE, "123456", c));
        StandInServer.waitFor(() -> got.size() == 7);
        // Events arrive in send order. The rename gives "robot Rex", and the play list gives state
        // 1 plus a content change. Command 4 gives state 2, then come the countdown and "chat hi",
        // and the second login2 gives "offline".
        assertEquals(Arrays.asList("robot Rex", "media 1 a", "content", "media 2 a", "countdown 30",
                "chat hi", "offline"), got);
    }

    @Test
    public void uncontrolOrADroppedChannelClearsTheControlledRobot() throws Exception {
        signInAndConnect();
        sdk.registerRobotUncontrolListener(() -> got.add("uncontrol"));
        sdk.registerSocketDisconnectListener(() -> got.add("disconnect"));
        ask(c -> sdk.controlRobot(PHONE, c));
        sdk.makeVideoCall();
        sdk.hangupVideo();
        String other = "13900000002";
        ask(c -> sdk.reqVerify(other, "regist", "app", c));
        ask(c -> sdk.regist(other, "pw", "1234", "app", "Bo", c));
        ask(c -> sdk.bindRobot(other, "10001", c));
        // Another account takes control of 10001 through NetManager directly. This pushes
        // uncontrol to this session and clears its robot.
        ask(c -> NetManager.getInstance().controlRobot(other, c));
        StandInServer.waitFor(() -> got.contains("uncontrol"));
        assertNotControlled();

        ask(c -> sdk.controlRobot(PHONE, c));
        // Stopping the server drops the socket; the disconnect listener fires and the controlled
        // robot is cleared as well.
        StandInServer.stop();
        StandInServer.waitFor(() -> got.contains("disconnect"));
        assertNotControlled();
    }

    @Test
    public void aVideoInviteAndItsCancelAreBroadcast() throws Exception {
        signInAndConnect();
        for (String event : new String[]{"invite", "inviteCancel"}) {
            HttpURLConnection push = (HttpURLConnection) new URL(url + "/cloud/push").openConnection();
            push.setDoOutput(true);
            push.getOutputStream().write(("{\"event\":\"" + event
                    + "\",\"data\":{\"robotId\":\"10001\",\"inviteId\":\"i1\"}}").getBytes());
            push.getInputStream().close();
        }
        StandInServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() == 2);
        String seen = "";
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            seen += intent.getAction() + " " + intent.getStringExtra("robotId") + " "
                    + intent.getStringExtra("inviteId") + " " + intent.getBooleanExtra("cancel", true) + ";";
        }
        // The invite carries cancel false, while the cancel event reads true.
        assertEquals("com.rallarix.robotvideo 10001 i1 false;com.rallarix.robotvideo 10001 i1 true;", seen);
    }
}
