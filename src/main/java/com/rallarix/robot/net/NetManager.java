/*
 * Sends the SDK's JSON requests on a cached thread pool and reports each answer on the main
 * thread. Requests made with post merge the session fields (userId, token, phone, rid) with
 * call-specific pairs, and reply unwraps the answer's envelope, turning a nonzero code into a
 * Refused that onFail receives. login and controlRobot wrap their callbacks with keep, which
 * stores the returned user or robot so later bodies carry it. connectSocket holds a streaming
 * connection and routes each event line, on the main thread, to listeners grouped by event kind in
 * one map. The base url is null until init runs, and init also wipes the session and all
 * listeners.
 */
package com.rallarix.robot.net;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rallarix.robot.SDKhelper.BeOfflineListener;
import com.rallarix.robot.SDKhelper.RobotChatMsgListener;
import com.rallarix.robot.SDKhelper.RobotContentChangeListener;
import com.rallarix.robot.SDKhelper.RobotControlMediaListener;
import com.rallarix.robot.SDKhelper.RobotInfoChangeListener;
import com.rallarix.robot.SDKhelper.RobotTimedShutdownListener;
import com.rallarix.robot.SDKhelper.RobotUncontrolListener;
import com.rallarix.robot.SDKhelper.SocketDisconnectListener;
import com.rallarix.robot.entity.Alarm;
import com.rallarix.robot.entity.ChatMsg;
import com.rallarix.robot.entity.CountDownEntity;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robot.entity.MediaState;
import com.rallarix.robot.entity.PlayListData;
import com.rallarix.robot.entity.Reminder;
import com.rallarix.robot.entity.Robot;
import com.rallarix.robot.entity.RobotCMD;
import com.rallarix.robot.entity.RobotContent;
import com.rallarix.robot.net.listener.VideoInviteListener;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's requests to the robot cloud (JSON over HTTP, answered on the main thread), the session
 * they use, and the push channel that feeds the listeners.
 */
public class NetManager {
    /**
     * Gson target type for media lists, shared by queryPlayList and queryFavouriteList so their
     * replies come back as List<MediaEntity>.
     */
    private static final Type MEDIA = new TypeToken<List<MediaEntity>>() {}.getType();
    private static NetManager instance;
    /**
     * A cached pool starts threads as needed, so a long push stream from connectSocket keeps one
     * thread busy without blocking the requests queued after it.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Gson gson = new Gson();
    /**
     * Keyed by event kind ("offline", "robot", "uncontrol", "media", "countdown", "chat",
     * "content", "disconnect"); each list holds only the listener type its register method adds,
     * which dispatch relies on when it casts.
     */
    private final Map<String, List<Object>> listeners = new HashMap<>();
    private String url;
    private String phone;
    private String token;
    private long userId;
    private Robot robot;
    /**
     * Identity of the current push connection: written on a pool thread once a handshake succeeds
     * and compared on the main thread, so events and the disconnect step of any older connection
     * are dropped.
     */
    private volatile HttpURLConnection socket;
    private VideoInviteListener inviteListener;

    /** A reply's failure. */
    private static class Refused extends IOException {
        /**
         * The reply's own error code, handed to onFail; every other exception is reported with -1.
         */
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /**
     * Synchronized so that two threads calling it first still share one instance and one session.
     */
    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public void init(Context context) {
        url = System.getProperty("server_url", "http://localhost:8080") + "/cloud/";
        phone = token = null;
        userId = 0;
        robot = null;
        // Nulling the socket makes a still-running push loop stale, so its remaining events and
        // its disconnect callback are ignored.
        socket = null;
        listeners.clear();
    }

    /**
     * Puts the session fields first and the pairs after, so a pair with the same key replaces the
     * session value; getUserInfo relies on this to send its own userId and token. kv must
     * alternate String keys and values: an odd count fails on kv[i + 1] and a non-String key fails
     * the cast. rid is null while no robot is controlled.
     */
    private Map<String, Object> body(Object... kv) {
        Map<String, Object> body = new HashMap<>();
        body.put("userId", userId);
        body.put("token", token);
        body.put("phone", phone);
        body.put("rid", robot == null ? null : robot.getRid());
        for (int i = 0; i < kv.length; i += 2) {
            body.put((String) kv[i], kv[i + 1]);
        }
        return body;
    }

    private void post(final String path, final Type as, RequestCallback cb, Object... kv) {
        // The body is serialized on the calling thread, so it captures the session as it is at
        // call time; logout depends on this to still send its token before clearing it.
        final String body = gson.toJson(body(kv));
        run(cb, () -> call(path, as, body));
    }

    /** Posts the body and answers the reply's data, as the given type when there is one. */
    private Object call(String path, Type as, String body) throws Exception {
        // Writing output through a connection with doOutput set turns the default GET into a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(url + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // For an HTTP error status getInputStream throws, which reaches onFail with code -1 rather
        // than a server code.
        Object data = reply(new String(read(c.getInputStream()), "UTF-8"));
        // Without a target type, or when data is null, the raw org.json value is returned; keep's
        // login branch depends on this to receive a JSONObject.
        if (data == null || as == null) {
            return data;
        }
        // For byte[] the data must be a base64 string and is decoded, as queryPhoto uses; any
        // other type is parsed by Gson from the data's JSON text, e.g. List<Alarm> for queryAlarm.
        return as == byte[].class ? Base64.decode((String) data, Base64.DEFAULT)
                : gson.fromJson(data.toString(), as);
    }

    /**
     * Expects an envelope {"code", "msg", "data"}: a missing code makes getInt throw a
     * JSONException (reported as -1), and a nonzero code raises Refused carrying the message or an
     * empty string. isNull is true both for a JSON null and for an absent "data" key, so both give
     * null.
     */
    private static Object reply(String text) throws Exception {
        JSONObject reply = new JSONObject(text);
        if (reply.getInt("code") != 0) {
            throw new Refused(reply.getInt("code"), reply.optString("msg"));
        }
        return reply.isNull("data") ? null : reply.get("data");
    }

    /**
     * Runs the job on a pool thread and posts exactly one of onResponse or onFail to the main
     * thread; only Exceptions thrown by the job are caught.
     */
    private void run(final RequestCallback cb, final Callable<Object> job) {
        executor.execute(() -> {
            try {
                final Object result = job.call();
                ui(() -> cb.onResponse(result));
            } catch (Exception e) {
                fail(cb, e);
            }
        });
    }

    private static void fail(RequestCallback cb, Exception e) {
        // The message may be null for exceptions created without one.
        ui(() -> cb.onFail(e instanceof Refused ? ((Refused) e).code : -1, e.getMessage()));
    }

    private static void ui(Runnable r) {
        // Each post goes to the main looper's queue, so callbacks run on the main thread in the
        // order they were posted.
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies until read signals end of stream with -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        // Closes the given stream, which in uploadLog is the file's input stream.
        in.close();
        return out.toByteArray();
    }

    /** Keeps the signed-in user or the controlled robot of a reply in the session. */
    private RequestCallback keep(final RequestCallback cb) {
        // Runs on the main thread like every callback, so the session fields are only written
        // there. A Robot reply (from controlRobot) becomes the session robot whose rid later
        // bodies send; anything else is read as a user object, where absent keys give 0 or an
        // empty string.
        return new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
                if (obj instanceof Robot) {
                    robot = (Robot) obj;
                } else {
                    JSONObject user = (JSONObject) obj;
                    userId = user.optLong("userId");
                    token = user.optString("token");
                    phone = user.optString("phone");
                }
                // The session is updated before the caller's callback, so code inside onResponse
                // already sees the new user or robot.
                cb.onResponse(obj);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                cb.onFail(errorCode, msg);
            }
        };
    }

    public void setPhoneNum(String phone) {
        this.phone = phone;
    }

    public void reqVerify(String phone, String type, String avsOwner, RequestCallback cb) {
        post("verify", null, cb, "phone", phone, "type", type, "avsOwner", avsOwner);
    }

    public void regist(String phoneNum, String passWord, String verifyCode, String avsOwner, String nick, RequestCallback cb) {
        post("regist", null, cb, "phone", phoneNum, "password", passWord, "verifyCode", verifyCode, "avsOwner", avsOwner, "nickName", nick);
    }

    public void login(String phone, String password, RequestCallback cb) {
        post("login", null, keep(cb), "phone", phone, "password", password);
    }

    public void loginByPassword(String phoneNum, String token, String password, RequestCallback cb) {
        post("login", null, keep(cb), "phone", phoneNum, "token", token, "password", password);
    }

    public void logout(RequestCallback cb) {
        // The request body is already built with the old credentials, and the session is cleared
        // at once whatever the reply; the push connection is left alone.
        post("logout", null, cb);
        phone = token = null;
        userId = 0;
        robot = null;
    }

    public void getUserInfo(long userId, String token, RequestCallback cb) {
        // The explicit userId and token override the session's values in the body.
        post("userInfo", null, cb, "userId", userId, "token", token);
    }

    public void modifyUserGender(long userId, String gender, RequestCallback cb) {
        post("modifyUser", null, cb, "userId", userId, "gender", gender);
    }

    public void modifyUserNickName(long userId, String nickName, RequestCallback cb) {
        post("modifyUser", null, cb, "userId", userId, "nickName", nickName);
    }

    public void modifyUserDefinedHead(long userId, String userDefinedHeadUrl, RequestCallback cb) {
        post("modifyUser", null, cb, "userId", userId, "head", userDefinedHeadUrl);
    }

    public void modifyPwdByVerify(long verifyCode, String phoneNum, String captcha, String newPassword, RequestCallback cb) {
        post("modifyPwd", null, cb, "phone", phoneNum, "verifyCode", verifyCode, "captcha", captcha, "password", newPassword);
    }

    public void modifyPwdByOld(long verifyCode, String phoneNum, long timeStamp, String token, String newPassword, String oldPassword, RequestCallback cb) {
        post("modifyPwd", null, cb, "phone", phoneNum, "verifyCode", verifyCode, "timeStamp", timeStamp, "token", token, "password", newPassword, "oldPassword", oldPassword);
    }

    public void bindRobot(String phoneNum, String robotId, RequestCallback cb) {
        // Here rid is the given robot id string, replacing the session robot's rid.
        post("bind", null, cb, "phone", phoneNum, "rid", robotId);
    }

    public void unbindRobot(String phoneNum, String token, RequestCallback cb) {
        post("unbind", null, cb, "phone", phoneNum, "token", token);
    }

    public void getRobotsInfo(RequestCallback cb) {
        post("robots", null, cb);
    }

    public void controlRobot(String phoneNum, RequestCallback cb) {
        // Parsing into Robot is what makes keep store the reply as the session robot.
        post("control", Robot.class, keep(cb), "phone", phoneNum);
    }

    public void unControlRobot(String phoneNum, RequestCallback cb) {
        post("uncontrol", null, cb, "phone", phoneNum);
    }

    public void updateRobotName(String rename, RequestCallback cb) {
        post("rename", null, cb, "name", rename);
    }

    public void moveRobot(RobotCMD moveCommand, int moveSpeed, RequestCallback cb) {
        // Gson writes the enum as its constant name, e.g. "forward".
        post("move", null, cb, "cmd", moveCommand, "speed", moveSpeed);
    }

    public void speakToRobot(String text, RequestCallback cb) {
        post("speak", null, cb, "text", text);
    }

    public void sendAvsToPlay(String avs, RequestCallback cb) {
        post("avs", null, cb, "avs", avs);
    }

    public void sendTimedShutdownCmdSocket(CountDownEntity countDownEntity, RequestCallback cb) {
        // Sent as a nested object, e.g. {"time":30}.
        post("shutdown", null, cb, "countDown", countDownEntity);
    }

    public void inviteReply(String phoneNum, String sessionId, boolean accept, RequestCallback cb) {
        post("inviteReply", null, cb, "phone", phoneNum, "inviteId", sessionId, "accept", accept);
    }

    public void sendPlayCmd(long userId, String token, int cmd, int speed, int volume, RequestCallback cb) {
        post("play", null, cb, "userId", userId, "token", token, "cmd", cmd, "speed", speed, "volume", volume);
    }

    public void controlPlayMusic(int command, int value, RequestCallback cb) {
        post("play", null, cb, "cmd", command, "value", value);
    }

    public void controlPlayMusic(int command, String deviceId, RequestCallback cb) {
        post("play", null, cb, "cmd", command, "deviceId", deviceId);
    }

    /** Plays the robot's play list on: the next item, or the current one. */
    public void sendPlayList(long userId, String token, boolean playNext, RequestCallback cb) {
        // true sends cmd 1 and false sends cmd 3.
        post("play", null, cb, "userId", userId, "token", token, "cmd", playNext ? 1 : 3);
    }

    public void sendPlayListV2(PlayListData data, RequestCallback cb) {
        // Gson nests the play list's items and its start index under "data".
        post("playList", null, cb, "data", data);
    }

    public void queryPlayList(long userId, long robotId, RequestCallback cb) {
        post("queryPlayList", MEDIA, cb, "userId", userId, "rid", robotId);
    }

    public void deletePlayListItem(long userId, String assetId, RequestCallback cb) {
        post("deletePlayListItem", null, cb, "userId", userId, "name", assetId);
    }

    public void queryFavouriteList(RequestCallback cb) {
        post("favourites", MEDIA, cb);
    }

    public void updateFavouriteList(String itemName, RequestCallback cb) {
        post("addFavourites", null, cb, "items", itemName);
    }

    public void deleteFavouriteList(String itemName, RequestCallback cb) {
        post("deleteFavourites", null, cb, "items", itemName);
    }

    public void addAlarm(Alarm alarm, RequestCallback cb) {
        // Gson writes the alarm's inherited fields id, settime and content; "kind" is what
        // separates alarms from reminders on the same paths.
        post("addTask", null, cb, "kind", "alarms", "task", alarm);
    }

    public void updateAlarm(Alarm alarm, RequestCallback cb) {
        post("updateTask", null, cb, "kind", "alarms", "task", alarm);
    }

    public void queryAlarm(RequestCallback cb) {
        // Built per call; the reply is parsed into a list of Alarm objects.
        post("tasks", new TypeToken<List<Alarm>>() {}.getType(), cb, "kind", "alarms");
    }

    public void addReminder(Reminder reminder, RequestCallback cb) {
        post("addTask", null, cb, "kind", "reminders", "task", reminder);
    }

    public void updateReminder(Reminder reminder, RequestCallback cb) {
        post("updateTask", null, cb, "kind", "reminders", "task", reminder);
    }

    public void queryReminder(RequestCallback cb) {
        post("tasks", new TypeToken<List<Reminder>>() {}.getType(), cb, "kind", "reminders");
    }

    public void queryAlarmAndReminder(RequestCallback cb) {
        // No target type, so the caller receives the raw JSON data.
        post("tasks", null, cb);
    }

    public void removeTask(int taskId, RequestCallback cb) {
        post("removeTask", null, cb, "id", taskId);
    }

    public void queryPhotoNames(RequestCallback cb) {
        post("photos", new TypeToken<List<String>>() {}.getType(), cb);
    }

    public void queryPhoto(String name, RequestCallback cb) {
        // The reply's base64 data is decoded into the photo's bytes.
        post("photo", byte[].class, cb, "name", name);
    }

    public void deletePhotos(List<String> names, RequestCallback cb) {
        post("deletePhotos", null, cb, "names", names);
    }

    public void downUpdateXml(RequestCallback cb) {
        post("update", null, cb);
    }

    /** Writes the file at url to apkPath, reporting progress; answers the file. */
    public void downloadApk(final String url, final File apkPath, final DownloadProgressListener listener, RequestCallback cb) {
        // The url parameter shadows the base url field, so this fetch uses the given address as
        // is. total comes from Content-Length and is -1 when the server does not give it.
        run(cb, () -> {
            URLConnection c = new URL(url).openConnection();
            final long total = c.getContentLength();
            long done = 0;
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(apkPath);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                // d is a final copy for the lambda; e.g. a 20000-byte file read in full 8192-byte
                // chunks reports 8192, 16384 and 20000, though reads may return smaller chunks.
                final long d = done += n;
                ui(() -> listener.onProgress(d, total));
            }
            out.close();
            in.close();
            return apkPath;
        });
    }

    /** Sends the folder's files, each as base64 under its name. */
    public void uploadLog(final String deviceId, final File logDir, RequestCallback cb) {
        run(cb, () -> {
            Map<String, String> files = new HashMap<>();
            // listFiles returns null for a path that is not a directory, which ends in onFail with
            // -1; each file is read whole into memory before encoding.
            for (File f : logDir.listFiles()) {
                files.put(f.getName(), Base64.encodeToString(read(new FileInputStream(f)), Base64.NO_WRAP));
            }
            // Unlike post, the body is built on the pool thread, so it takes the session as it is
            // when the upload runs; call is used directly because this code is already off the
            // main thread.
            return call("uploadLog", null, gson.toJson(body("deviceId", deviceId, "files", files)));
        });
    }

    /**
     * Opens the push channel: a long GET whose first line is the reply, then one JSON event a
     * line. When it ends, the socket-disconnect listeners are called.
     */
    public void connectSocket(long userId, String token, final RequestCallback cb) {
        // userId and token go into the query string without URL encoding.
        final String path = url + "socket?userId=" + userId + "&token=" + token;
        executor.execute(() -> {
            final HttpURLConnection c;
            final BufferedReader in;
            try {
                // A plain GET; the first line must be a success envelope, and any failure here
                // ends the attempt with onFail and no listener call.
                c = (HttpURLConnection) new URL(path).openConnection();
                in = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
                reply(in.readLine());
            } catch (Exception e) {
                fail(cb, e);
                return;
            }
            // Set only after a successful handshake, which makes any earlier connection stale.
            socket = c;
            // Success of the handshake carries no data.
            ui(() -> cb.onResponse(null));
            try {
                // A line that is not valid JSON throws and ends the loop just as end of stream
                // does; both fall through silently to the disconnect step.
                for (String line; (line = in.readLine()) != null; ) {
                    final JSONObject event = new JSONObject(line);
                    // Parsing happens on this thread; dispatch runs on the main thread together
                    // with the connection it came from.
                    ui(() -> dispatch(c, event));
                }
            } catch (Exception ignored) {
            }
            // Only the still-current connection reports a disconnect; the list is copied so a
            // listener may unregister during its own callback.
            ui(() -> {
                if (c == socket) {
                    socket = null;
                    for (Object l : new ArrayList<>(list("disconnect"))) {
                        ((SocketDisconnectListener) l).onSocketDisconnect();
                    }
                }
            });
        });
    }

    private void dispatch(HttpURLConnection c, JSONObject event) {
        // Drops events from a connection that init, or a newer connectSocket, replaced.
        if (c != socket) {
            return;
        }
        String kind = event.optString("event");
        // Object data comes back as its JSON text; "{}" when absent lets Gson still build an empty
        // object.
        String data = event.optString("data", "{}");
        // Kind "invite" calls videoInvited; any other kind starting with "invite" calls
        // videoInviteCancel with the extra "cancel" set to true. These events never reach the
        // listener map.
        if (kind.startsWith("invite")) {
            JSONObject d = event.optJSONObject("data");
            Intent intent = new Intent().putExtra("robotId", d.optString("robotId"))
                    .putExtra("inviteId", d.optString("inviteId")).putExtra("cancel", !kind.equals("invite"));
            if (kind.equals("invite")) {
                inviteListener.videoInvited(intent);
            } else {
                inviteListener.videoInviteCancel(intent);
            }
            return;
        }
        // The copy lets listeners add or remove themselves during the loop. An unknown kind gets
        // an empty list from list(), so nothing runs; a "disconnect" event also lands in default
        // and does nothing.
        for (Object l : new ArrayList<>(list(kind))) {
            switch (kind) {
                case "offline":
                    ((BeOfflineListener) l).onUserOffline();
                    break;
                case "robot":
                    ((RobotInfoChangeListener) l).onRobotInfoChange(gson.fromJson(data, Robot.class));
                    break;
                case "uncontrol":
                    ((RobotUncontrolListener) l).onRobotUncontrol();
                    break;
                case "media":
                    ((RobotControlMediaListener) l).onRobotControlMedia(gson.fromJson(data, MediaState.class));
                    break;
                case "countdown":
                    ((RobotTimedShutdownListener) l).onRobotTimedShutdown(gson.fromJson(data, CountDownEntity.class));
                    break;
                case "chat":
                    ((RobotChatMsgListener) l).onRobotChatMsg(gson.fromJson(data, ChatMsg.class));
                    break;
                case "content":
                    ((RobotContentChangeListener) l).onContentChange(gson.fromJson(data, RobotContent.class));
                    break;
                default:
                    break;
            }
        }
    }

    public void setVideoInviteListener(VideoInviteListener listener) {
        inviteListener = listener;
    }

    /**
     * Creates the list for a kind on first use, so callers never see null.
     */
    private List<Object> list(String kind) {
        List<Object> list = listeners.get(kind);
        if (list == null) {
            listeners.put(kind, list = new ArrayList<>());
        }
        return list;
    }

    /**
     * Duplicates are kept and called once each: registering the same listener twice returns 1,
     * then 2, and one removal returns 1.
     */
    private int add(String kind, Object listener) {
        list(kind).add(listener);
        return list(kind).size();
    }

    private int remove(String kind, Object listener) {
        list(kind).remove(listener);
        return list(kind).size();
    }

    /**
     * Each register and remove pair uses the kind string that dispatch switches on, which keeps
     * the casts there valid.
     */
    public int registerBeOfflineListener(BeOfflineListener listener) {
        return add("offline", listener);
    }

    public int removeBeOfflineListener(BeOfflineListener listener) {
        return remove("offline", listener);
    }

    public int registerRobotInfoChangeListener(RobotInfoChangeListener listener) {
        return add("robot", listener);
    }

    public int removeRobotInfoChangeListener(RobotInfoChangeListener listener) {
        return remove("robot", listener);
    }

    public int registerRobotUncontrolListener(RobotUncontrolListener listener) {
        return add("uncontrol", listener);
    }

    public int removeRobotUncontrolListener(RobotUncontrolListener listener) {
        return remove("uncontrol", listener);
    }

    public int registerRobotControlMediaListener(RobotControlMediaListener listener) {
        return add("media", listener);
    }

    public int removeRobotControlMediaListener(RobotControlMediaListener listener) {
        return remove("media", listener);
    }

    public int registerRobotTimedShutdownListener(RobotTimedShutdownListener listener) {
        return add("countdown", listener);
    }

    public int removeRobotTimedShutdownListener(RobotTimedShutdownListener listener) {
        return remove("countdown", listener);
    }

    public int registerRobotChatMsgListener(RobotChatMsgListener listener) {
        return add("chat", listener);
    }

    public int removeRobotChatMsgListener(RobotChatMsgListener listener) {
        return remove("chat", listener);
    }

    public int registerContentChangeListener(RobotContentChangeListener listener) {
        return add("content", listener);
    }

    public int removeContentChangeListener(RobotContentChangeListener listener) {
        return remove("content", listener);
    }

    /**
     * Disconnect listeners are only called by connectSocket when the current stream ends, not from
     * events.
     */
    public int registerSocketDisconnectListener(SocketDisconnectListener listener) {
        return add("disconnect", listener);
    }

    public int removeSocketDisconnectListener(SocketDisconnectListener listener) {
        return remove("disconnect", listener);
    }
}
