/*
 * Gives an app that drives a remote robot one shared entry point. Account, robot-control,
 * playlist, alarm, reminder, photo and update requests go straight to NetManager with the caller's
 * RequestCallback. Video and monitoring calls go to a VideoManager obtained from
 * VideoManagerFactory. getInstance builds the object once and, while doing so, initialises the
 * VideoEngine; init(Context) must then run before anything else, because it creates both managers.
 * The class keeps only one piece of its own state, the robot currently under control: controlRobot
 * stores it on success, and listeners added by connectSocket clear it when control ends or the
 * socket drops. Video calls read that robot, so the usual order is init, login, connectSocket,
 * controlRobot, then makeVideoCall or makeMonitoringCall.
 */
package com.rallarix.robot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.rallarix.robot.entity.Alarm;
import com.rallarix.robot.entity.ChatMsg;
import com.rallarix.robot.entity.CountDownEntity;
import com.rallarix.robot.entity.MediaState;
import com.rallarix.robot.entity.PlayListData;
import com.rallarix.robot.entity.Reminder;
import com.rallarix.robot.entity.Robot;
import com.rallarix.robot.entity.RobotCMD;
import com.rallarix.robot.entity.RobotContent;
import com.rallarix.robot.net.DownloadProgressListener;
import com.rallarix.robot.net.NetManager;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robot.net.listener.VideoInviteListener;
import com.rallarix.robot.utils.PhoneUtils;
import com.rallarix.robot.video.CallStateChangeListener;
import com.rallarix.robot.video.VideoManager;
import com.rallarix.robot.video.VideoManagerFactory;
import com.rallarix.robot.video.engine.VideoEngine;

import java.io.File;
import java.util.List;

public class SDKhelper {

    private static final String TAG = SDKhelper.class.getSimpleName();

    /**
     * Created lazily by getInstance on first use and never replaced afterwards.
     */
    private static SDKhelper mInstance;
    /**
     * Set by init(Context) and later used by listenIncomingCall to send the rebroadcast invite
     * intents, so it must be set before connectSocket succeeds.
     */
    private Context mContext;

    /**
     * Null until init(Context) runs; every video method checks it and throws a RuntimeException
     * with "video is not init" instead of failing with a NullPointerException.
     */
    private VideoManager mVideoManager;
    /**
     * Null until init(Context) runs; the network methods have no guard, so calling any of them
     * earlier throws a NullPointerException.
     */
    private NetManager mNetManager;
    /**
     * The robot under control, or null. controlRobot sets it; the listeners registered by
     * connectSocket reset it to null. makeVideoCall and makeMonitoringCall refuse to run while it
     * is null.
     */
    private Robot mControlRobot;

    /**
     * Each of these callback interfaces is handed to NetManager through the matching register
     * method below; SDKhelper only forwards them and keeps no list of its own.
     */
    public interface BeOfflineListener {
        void onUserOffline();
    }

    public interface RobotInfoChangeListener {
        void onRobotInfoChange(Robot robot);
    }

    /**
     * connectSocket registers one of these internally to drop mControlRobot, alongside any
     * listeners the app adds.
     */
    public interface RobotUncontrolListener {
        void onRobotUncontrol();
    }

    public interface RobotControlMediaListener {
        void onRobotControlMedia(MediaState mediaState);
    }

    public interface RobotTimedShutdownListener {
        void onRobotTimedShutdown(CountDownEntity countDownEntity);
    }

    public interface RobotChatMsgListener {
        void onRobotChatMsg(ChatMsg chatMsg);
    }

    public interface RobotContentChangeListener {
        void onContentChange(RobotContent robotContent);
    }

    /**
     * Shares one registration list with the listener connectSocket adds, so app listeners and the
     * internal one are both notified.
     */
    public interface SocketDisconnectListener{
        void onSocketDisconnect();
    }

    /**
     * Private, so getInstance is the only way to get an object; calling init() here means the
     * VideoEngine is initialised once, when the singleton is first built, before any Context is
     * known.
     */
    private SDKhelper() {
        init();
    }

    /**
     * Checks for null first without taking the lock, so calls after the first one skip
     * synchronisation; the second check inside the lock stops two threads that both saw null from
     * each building an instance.
     */
    public static SDKhelper getInstance() {
        if (mInstance == null ) {
            synchronized (SDKhelper.class) {
                if (mInstance == null) {
                    mInstance = new SDKhelper();
                }
            }
        }
        return mInstance;
    }

    private void init() {
        VideoEngine.getInstance().init();
    }

    /**
     * Must run before any other method. The NetManager is initialised before the VideoManager, and
     * both receive the same Context that listenIncomingCall later broadcasts with.
     */
    public void init(Context context) {
        mContext = context;
        mNetManager = NetManager.getInstance();
        mNetManager.init(context);
        mVideoManager = VideoManagerFactory.getVideoManager();
        mVideoManager.init(context);
    }

    /**
     * 0.设置手机号
     * @param phone
     */
    public void setPhoneNum(String phone) {
        mNetManager.setPhoneNum(phone);
    }

    /**
     * 1.请求验证码
     * @param phone
     * @param type
     * @param avsOwner
     */
    public void reqVerify(String phone, String type, String avsOwner, RequestCallback callback) {
        mNetManager.reqVerify(phone, type, avsOwner, callback);
    }

    /**
     * 2.用户通过自己定义的头像接口
     * @param userId
     * @param userDefinedHeadUrl
     * @param callback
     */
    public void modifyUserDefinedHead(long userId, String userDefinedHeadUrl, RequestCallback callback) {
        mNetManager.modifyUserDefinedHead(userId, userDefinedHeadUrl, callback);
    }

    /**
     * 2.通过手机号和验证码修改密码
     * @param verifyCode 验证码
     * @param phoneNum
     */
    public void modifyPwdByVerify(long verifyCode, String phoneNum, String captcha, String newPassword, RequestCallback callback) {
        mNetManager.modifyPwdByVerify(verifyCode, phoneNum, captcha, newPassword, callback);
    }

    /**
     * 3.用户通过手机号和原始密码进行修改密码
     * @param phoneNum
     * @param timeStamp
     * @param token
     * @param newPassword
     * @param oldPassword
     * @param callback
     */
    public void modifyPwdByOld(long verifyCode, String phoneNum, long timeStamp, String token, String newPassword, String oldPassword, RequestCallback callback) {
        mNetManager.modifyPwdByOld(verifyCode, phoneNum, timeStamp, token, newPassword, oldPassword, callback);
    }

    /**
     * 4.根据用户ID,绑定机器人
     * @param phoneNum
     * @param robotId
     * @param callback
     */
    public void bindRobot(String phoneNum, String robotId, RequestCallback callback) {
        mNetManager.bindRobot(phoneNum, robotId, callback);
    }

    /**
     * 5. 根据用户ID，解绑机器人
     * @param phoneNum
     * @param token
     * @param callback
     */
    public void unbindRobot(final String phoneNum, String token, final RequestCallback callback) {
        mNetManager.unbindRobot(phoneNum, token, callback);
    }

    /**
     * 6.用户控制机器人
     * @param callback
     */
    public void controlRobot(final String phoneNum, final RequestCallback callback) {
        // Wraps the caller's callback so that the robot is recorded before the caller hears of
        // success; a caller can therefore start a video call from inside its own onResponse.
        mNetManager.controlRobot(phoneNum, new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
                // The success payload is cast to Robot; a payload of another type throws a
                // ClassCastException here, and the caller's onResponse is not reached.
                mControlRobot = (Robot) obj;
                callback.onResponse(obj);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // Failures pass through unchanged and leave any previously stored robot in place.
                callback.onFail(errorCode, msg);
            }
        });
    }

    /**
     * @param phone
     * @param password
     * @param callback
     */
    public void login2(String phone, String password, RequestCallback callback) {
        // A number rejected by PhoneUtils never reaches the network: the callback gets error code
        // 10 at once, on the calling thread, and nothing is sent.
        if (!PhoneUtils.isPhoneNumber(phone)) {
            callback.onFail(10, "argu is not a phone number");
        }
        else {
            mNetManager.login(phone, password, callback);
        }
    }

    /**
     * 6.1使用密码登录
     * @param phoneNum
     * @param token
     * @param password
     * @param callback
     */
    public void loginByPwd(String phoneNum, String token, String password, RequestCallback callback) {
        // Uses the same phone check and the same code 10 as login2, but logs in through
        // NetManager.loginByPassword, which also takes the token.
        if (!PhoneUtils.isPhoneNumber(phoneNum)) {
            callback.onFail(10, "argu is not a phone number");
        }
        else {
            mNetManager.loginByPassword(phoneNum, token, password, callback);
        }
    }

    /**
     * 8.控制机器人移动
     * @param moveCommand
     * @param moveSpeed
     * @param callback
     */
    public void moveRobot(RobotCMD moveCommand, int moveSpeed, RequestCallback callback) {
        mNetManager.moveRobot(moveCommand, moveSpeed, callback);
    }

    /**
     * 9.解除对机器人的控制
     * @param phoneNum
     * @param callback
     */
    public void unControlRobot(String phoneNum, RequestCallback callback) {
        mNetManager.unControlRobot(phoneNum, callback);
    }

    /**
     * 10.注册
     * @param phoneNum
     * @param passWord
     * @param verifyCode
     * @param avsOwner
     * @param nick
     * @param callback
     */
    public void regist(String phoneNum, String passWord, String verifyCode, String avsOwner, String nick, RequestCallback callback) {
        mNetManager.regist(phoneNum, passWord, verifyCode, avsOwner, nick, callback);
    }

    /**
     * 12.用户查询信息
     * @param userId
     * @param token
     * @param callback
     */
    public void getUserInfo(long userId, String token, RequestCallback callback) {
        mNetManager.getUserInfo(userId, token, callback);
    }

    /**
     * 14.控制机器人进行播报
     * @param text
     * @param callback
     */
    public void speakToRobot(String text, RequestCallback callback) {
        mNetManager.speakToRobot(text, callback);
    }

    /**
     * 15.查询机器人数据
     * @param callback
     */
    public void getRobotsInfo(RequestCallback callback) {
        mNetManager.getRobotsInfo(callback);
    }

    /**
     * 16.注销
     */
    public void loginOut(RequestCallback callback) {
        // The logout request is sent first. The video manager is then released straight away,
        // whatever the logout outcome. The field is not set to null, so the video methods' null
        // guards still pass after release, and mControlRobot is left as it was.
        mNetManager.logout(callback);
        if (mVideoManager != null) {
            mVideoManager.release();
        }
    }

    /**
     * 16.连接 socket
     */
    public void connectSocket(long userId, String token, RequestCallback callback) {
        // The caller's callback is wrapped so that, on success, the internal listeners and
        // incoming-call forwarding are set up before the caller is told the socket is connected.
        mNetManager.connectSocket(userId, token, new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
                // the controlled robot is dropped once control ends or the socket goes down
                registerRobotUncontrolListener(new RobotUncontrolListener() {
                    @Override
                    public void onRobotUncontrol() {
                        mControlRobot = null;
                    }
                });

                // A dropped socket clears the robot just as loss of control does, so a video call
                // cannot be started against a robot whose connection is gone.
                mNetManager.registerSocketDisconnectListener(new SocketDisconnectListener() {
                    @Override
                    public void onSocketDisconnect() {
                        mControlRobot = null;
                    }
                });
                // Uses the Context stored by init(Context); if init was never called this Context
                // is null, and the first rebroadcast throws a NullPointerException.
                listenIncomingCall(mContext);
                callback.onResponse(obj);
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // On failure nothing is registered, so neither listener nor call forwarding is in
                // place.
                callback.onFail(errorCode, msg);
            }
        });
    }

    /**
     * Plain pass-through to NetManager; the task id is sent as given, with no range check here.
     */
    public void removeTask(int taskId, RequestCallback callback) {
        mNetManager.removeTask(taskId, callback);
    }

    /**
     * The log directory is handed over as a File; reading and uploading its contents are done by
     * NetManager.
     */
    public void uploadLog(final String deviceId, final File logDir, final RequestCallback callback) {
        mNetManager.uploadLog(deviceId, logDir, callback);
    }

    public void modifyUserGender(long userId, String gender, RequestCallback callback) {
        mNetManager.modifyUserGender(userId, gender, callback);
    }

    public void modifyUserNickName(long userId, String nickName, RequestCallback callback) {
        mNetManager.modifyUserNickName(userId, nickName, callback);
    }

    /**
     * Forwards all five values unchanged; cmd, speed and volume are not checked against any range
     * here.
     */
    public void sendPlayCmd(long userId,String token,int cmd,int speed,int volume, RequestCallback callback){
        mNetManager.sendPlayCmd(userId,token,cmd,speed,volume,callback);
    }

    public void updateRobotName(String rename, RequestCallback callback) {
        mNetManager.updateRobotName(rename,callback);
    }

    /**
     * Invites and cancellations are both rebroadcast with the same action. A receiver for
     * "com.rallarix.robotvideo" gets both and has to tell them apart from the rest of the intent. The
     * incoming intent is changed in place by setAction rather than copied.
     */
    private void listenIncomingCall(final Context context) {
        // The invite listener is registered on the NetManager; both callbacks change the action on
        // the incoming intent and then broadcast it through the supplied context.
        mNetManager.setVideoInviteListener(new VideoInviteListener() {
            @Override
            public void videoInvited(Intent intent) {
                intent.setAction("com.rallarix.robotvideo");
                context.sendBroadcast(intent);
            }

            @Override
            public void videoInviteCancel(Intent data) {
                data.setAction("com.rallarix.robotvideo");
                context.sendBroadcast(data);
            }
        });
    }

    /**
     * 注册监听，用户被顶下线
     * @param listener
     * @return
     */
    public int registerBeOfflineListener(final BeOfflineListener listener) {
        // Every register and remove method from here on returns the NetManager's int result
        // unchanged; SDKhelper gives that value no meaning of its own.
        return mNetManager.registerBeOfflineListener(listener);
    }

    /**
     * 移除被顶下线的监听
     * @param listener
     */
    public int removeBeOfflineListener(BeOfflineListener listener) {
        return mNetManager.removeBeOfflineListener(listener);
    }

    /**
     * 注册监听，机器人信息改变
     * @param listener
     * @return
     */
    public int registerRobotInfoChangeListener(final RobotInfoChangeListener listener) {
        return mNetManager.registerRobotInfoChangeListener(listener);
    }

    /**
     * 移除监听，机器人信息改变
     * @param listener
     */
    public int removeRobotInfoChangeListener(RobotInfoChangeListener listener) {
        return mNetManager.removeRobotInfoChangeListener(listener);
    }

    /**
     * 注册监听，机器人被解除控制
     * @param listener
     * @return
     */
    public int registerRobotUncontrolListener(final RobotUncontrolListener listener) {
        // connectSocket also calls this method for its internal listener, so one successful
        // connect adds one more uncontrol listener to those the app registers.
        return mNetManager.registerRobotUncontrolListener(listener);
    }

    /**
     * 移除监听，机器人被解除控制
     * @param listener
     * @return
     */
    public int removeRobotUncontrolListener(RobotUncontrolListener listener) {
        return mNetManager.removeRobotUncontrolListener(listener);
    }

    /**
     * 注册监听，机器人媒体控制
     * @param listener
     * @return
     */
    public int registRobotControlMediaListener(final RobotControlMediaListener listener) {
        // The method is spelled "regist" here, but NetManager's method is spelled "register"; the
        // same holds for the timed-shutdown, chat and content listeners below.
        return mNetManager.registerRobotControlMediaListener(listener);
    }

    /**
     * 移除监听，机器人媒体控制
     * @param listener
     * @return
     */
    public int removeRobotControlMediaListener(RobotControlMediaListener listener) {
        return mNetManager.removeRobotControlMediaListener(listener);
    }

    /**
     * 注册监听，机器人定时关机
     * @param listener
     * @return
     */
    public int registRobotTimedShutdownListener(final RobotTimedShutdownListener listener) {
        return mNetManager.registerRobotTimedShutdownListener(listener);
    }

    /**
     * 移除监听，机器人定时关机
     * @param listener
     * @return
     */
    public int removeRobotTimedShutdownListener(RobotTimedShutdownListener listener) {
        return mNetManager.removeRobotTimedShutdownListener(listener);
    }

    /**
     * 注册监听，机器人说话
     * @param listener
     * @return
     */
    public int registRobotChatMsgListener(final RobotChatMsgListener listener) {
        return mNetManager.registerRobotChatMsgListener(listener);
    }

    /**
     * 移除监听，机器人说话
     * @param listener
     * @return
     */
    public int removeRobotChatMsgListener(RobotChatMsgListener listener) {
        return mNetManager.removeRobotChatMsgListener(listener);
    }

    /**
     * 注册监听，机器人内容变化
     * @param listener
     * @return
     */
    public int registContentChangeListener(final RobotContentChangeListener listener) {
        return mNetManager.registerContentChangeListener(listener);
    }

    /**
     * 移除监听，机器人内容变化
     * @param listener
     * @return
     */
    public int removeContentChangeListener(RobotContentChangeListener listener) {
        return mNetManager.removeContentChangeListener(listener);
    }

    /**
     * @param userId
     * @param robotId
     * @param callback
     */
    public void queryPlayList(long userId, long robotId, RequestCallback callback) {
        // Queries the playlist for an explicit user and robot id instead of using the stored
        // controlled robot.
        mNetManager.queryPlayList(userId,robotId,callback);
    }

    public void sendPlayList(long userId, String token, boolean playNext, RequestCallback callback) {
        mNetManager.sendPlayList(userId,token,playNext,callback);
    }

    /**
     * Sends a whole PlayListData object, in contrast to sendPlayList, which only carries user,
     * token and a play-next flag.
     */
    public void sendPlayListV2(PlayListData data, RequestCallback callback) {
        mNetManager.sendPlayListV2(data,callback);
    }

    /**
     * @param command
     * @param value
     * @param callback
     */
    public void controlPlayMusicRobotSocket(int command, int value, RequestCallback callback) {
        // Overloaded with the String version below; Java picks this one when the second argument
        // is an int value instead of a device id.
        mNetManager.controlPlayMusic(command, value, callback);
    }


    /**
     * @param command
     * @param deviceId
     * @param callback
     */
    public void controlPlayMusicRobotSocket(int command, String deviceId, RequestCallback callback) {
        // Sends the command to a device chosen by its id string; both overloads reach
        // NetManager.controlPlayMusic.
        mNetManager.controlPlayMusic(command,deviceId,callback);
    }


    /**
     * 在线获取版本更新信息
     * @param callback
     */
    public void downUpdateXml(RequestCallback callback) {
        mNetManager.downUpdateXml(callback);
    }

    /**
     * 设置闹钟
     * @param alarm
     */
    public void addAlarm(Alarm alarm, RequestCallback callback) {
        mNetManager.addAlarm(alarm, callback);
    }

    /**
     * 更新闹钟
     * @param alarm
     * @param callback
     */
    public void updateAlarm(Alarm alarm, RequestCallback callback) {
        mNetManager.updateAlarm(alarm, callback);
    }

    public void queryAlarm(RequestCallback callback) {
        mNetManager.queryAlarm(callback);
    }

    public void sendTimedShutdownCmdSocket(CountDownEntity countDownEntity, RequestCallback callback) {
        mNetManager.sendTimedShutdownCmdSocket(countDownEntity, callback);
    }


    /**
     * 下载 apk
     * @param url
     * @param apkPath
     * @param listener
     * @param callback
     */
    public void downloadApk(String url, File apkPath, DownloadProgressListener listener, RequestCallback callback) {
        // Progress updates go to the listener and the final result goes to the callback; where the
        // file is written is chosen by the caller through apkPath.
        mNetManager.downloadApk(url, apkPath, listener, callback);
    }

    /**
     * Unlike makeVideoCall, this does not check mControlRobot, so a null robot is passed on to the
     * VideoManager when nothing is under control.
     */
    public int setSurfaceView(Activity context, LinearLayout remoteRL, LinearLayout localRL) {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        return mVideoManager.setSurfaceView(mControlRobot, context, remoteRL, localRL);
    }

    /**
     * The single-layout form used for monitoring; it passes the possibly null controlled robot in
     * the same way.
     */
    public int setSurfaceView(Activity context, LinearLayout monitorRL) {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        return mVideoManager.setSurfaceView(mControlRobot,context, monitorRL);
    }

    /**
     * Answers by explicit robot and invite ids, so it does not depend on mControlRobot having been
     * set.
     */
    public void answerCall(String robotId, String inviteId) {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.answerCall(robotId, inviteId);
    }

    public void hangupVideo() {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.hangup();
    }

    public void addStateChangeListener(CallStateChangeListener listener) {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.addStateChangeListener(listener);
    }

    public void removeStateChangeListener(CallStateChangeListener listener) {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.removeStateChangeListener(listener);
    }

    public void setMute(boolean isMute) {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.setMute(isMute);
    }

    public void switchCamera() {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.switchCamera();
    }

    /**
     * The robot check comes before the manager check, so when both are missing the caller sees
     * "robot not controlled".
     */
    public void makeVideoCall() {
        if (mControlRobot == null) {
            throw new RuntimeException("robot not controlled");
        }

        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }

        mVideoManager.startVideoCall(mControlRobot);
    }

    /**
     * Has the same two guards, in the same order, as makeVideoCall, but starts a monitoring
     * session on the controlled robot.
     */
    public void makeMonitoringCall() {
        if (mControlRobot == null) {
            throw new RuntimeException("robot not controlled");
        }

        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }

        mVideoManager.startMonitoring(mControlRobot);
    }

    /**
     * Throws when init(Context) was never called instead of returning false; false can only come
     * from a VideoManager that exists but reports itself uninitialised.
     */
    public boolean getVideoInitState() {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        return mVideoManager.isInitialized();
    }

    /**
     * 发送 avs 文本
     * @param avs
     * @param callback
     */
    public void sendAvsToPlay(String avs, RequestCallback callback) {
        mNetManager.sendAvsToPlay(avs, callback);
    }

    public void queryReminder(RequestCallback callback) {
        mNetManager.queryReminder(callback);
    }

    public void queryAlarmAndReminder(RequestCallback callback) {
        mNetManager.queryAlarmAndReminder(callback);
    }

    public void addReminder(Reminder reminder, RequestCallback callback) {
        mNetManager.addReminder(reminder, callback);
    }

    public void updateReminder(Reminder reminder, RequestCallback callback) {
        mNetManager.updateReminder(reminder, callback);
    }

    public void deletePlayListItem(long userId, String assetId, RequestCallback callback) {
        mNetManager.deletePlayListItem(userId, assetId, callback);
    }

    public void queryFavouriteList(RequestCallback callback) {
        mNetManager.queryFavouriteList(callback);
    }

    public void updateFavouriteList(String itemName, RequestCallback callback) {
        mNetManager.updateFavouriteList(itemName, callback);
    }

    public void deleteFavouriteList(String itemName, RequestCallback callback) {
        mNetManager.deleteFavouriteList(itemName, callback);
    }

    public void queryPhotoNames(RequestCallback callback) {
        mNetManager.queryPhotoNames(callback);
    }

    public void queryPhoto(String name, RequestCallback callback) {
        mNetManager.queryPhoto(name, callback);
    }

    /**
     * A list of names is forwarded in one call, matching NetManager's plural deletePhotos.
     */
    public void deletePhoto(List<String> names, RequestCallback callback) {
        mNetManager.deletePhotos(names, callback);
    }

    /**
     * This and the capture, audio and mic methods below are only guarded against a missing
     * manager; they do not check for a controlled robot or an active call.
     */
    public void stopCapture() {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.stopCapture();
    }

    public void startCapture() {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }

        mVideoManager.startCapture();
    }

    public void stopAudio() {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.stopAudio();
    }

    public void startAudio() {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.startAudio();
    }

    /**
     * The flag is passed straight to setMicEnabled: true turns the microphone on, false turns it
     * off.
     */
    public void toggleMic(boolean isMicOn) {
        if (mVideoManager == null) {
            throw new RuntimeException("video is not init");
        }
        mVideoManager.setMicEnabled(isMicOn);
    }

    /**
     * Sends the answer to an invite through the network layer by session id; accepting here does
     * not itself call answerCall on the VideoManager.
     */
    public void inviteReply(String phoneNum, String sessionId, boolean accept, RequestCallback callback) {
        mNetManager.inviteReply(phoneNum, sessionId, accept, callback);
    }

    public void registerSocketDisconnectListener(SocketDisconnectListener listener) {
        mNetManager.registerSocketDisconnectListener(listener);
    }

    /**
     * Removes only from the NetManager's list, the same list the listener added by connectSocket
     * lives in; that internal listener can be removed only by someone holding a reference to it.
     */
    public void removeSocketDisconnectListener(SocketDisconnectListener listener){
        mNetManager.removeSocketDisconnectListener(listener);
    }
}
