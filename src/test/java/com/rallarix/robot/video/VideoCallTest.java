package com.rallarix.robot.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.rallarix.StandInServer;
import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robot.video.engine.VideoEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    private final SDKhelper sdk = SDKhelper.getInstance();
    private final VideoEngine engine = VideoEngine.getInstance();
    private final List<Integer> states = new ArrayList<>();
    /**
     * Kept in a field so that the same instance can be removed later.
     */
    private final CallStateChangeListener listener = states::add;
    private Object reply;

    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onResponse(Object obj) {
            // Any success ends the wait, and any failure fails the test.
            reply = obj == null ? "" : obj;
        }

        @Override
        public void onFail(int errorCode, String msg) {
            throw new AssertionError(errorCode + " " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        sdk.addStateChangeListener(listener);
    }

    @After
    public void tearDown() {
        sdk.hangupVideo();
        sdk.removeStateChangeListener(listener);
        StandInServer.stop();
    }

    private Activity controlRobot() throws Exception {
        sdk.login2("13800000000", "123456", callback);
        // reply is cleared between the two requests so that the control wait cannot pass on the
        // login's answer.
        StandInServer.waitFor(() -> reply != null);
        reply = null;
        sdk.controlRobot("13800000000", callback);
        StandInServer.waitFor(() -> reply != null);
        // A live activity is needed as the context for setSurfaceView.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void videoCallToTheControlledRobotAndItsHangUp() throws Exception {
        Activity activity = controlRobot();
        LinearLayout remote = new LinearLayout(activity);
        LinearLayout local = new LinearLayout(activity);
        // Answers 0 here and adds one child view to each container.
        assertEquals(0, sdk.setSurfaceView(activity, remote, local));
        assertEquals(1, remote.getChildCount());
        assertEquals(1, local.getChildCount());

        sdk.makeVideoCall();
        // The call targets the controlled robot's id with capture and audio on. The listener sees
        // calling, connected, and then idle after hangup.
        assertEquals("10001", engine.peer);
        assertTrue(engine.capturing && engine.audio);
        sdk.hangupVideo();
        assertNull(engine.peer);
        assertEquals(Arrays.asList(CallStateChangeListener.CALLING, CallStateChangeListener.CONNECTED,
                CallStateChangeListener.IDLE), states);
    }

    @Test
    public void monitoringWatchesTheRobotWithoutSendingCameraOrSound() throws Exception {
        Activity activity = controlRobot();
        LinearLayout monitor = new LinearLayout(activity);
        // The single-container overload prepares monitoring.
        assertEquals(0, sdk.setSurfaceView(activity, monitor));
        assertEquals(1, monitor.getChildCount());

        sdk.makeMonitoringCall();
        assertEquals(CallStateChangeListener.CONNECTED, (int) states.get(states.size() - 1));
        // Monitoring connects but leaves camera capture and audio off.
        assertFalse(engine.capturing || engine.audio);
    }

    @Test
    public void answeringAnInviteConnectsAndTheReplyReachesTheServer() throws Exception {
        // Answering an invite needs no controlled robot and reports only connected, with no
        // calling state before it.
        sdk.answerCall("10001", "invite-1");
        assertEquals(Arrays.asList(CallStateChangeListener.CONNECTED), states);
        assertEquals("10001", engine.peer);

        sdk.inviteReply("13800000000", "invite-1", true, callback);
        StandInServer.waitFor(() -> reply != null);
    }

    @Test
    public void mediaSwitchesReachTheEngine() {
        // Each switch sets one engine field. switchCamera toggles, so the second call brings the
        // front camera back.
        sdk.setMute(true);
        sdk.switchCamera();
        sdk.toggleMic(false);
        sdk.stopCapture();
        sdk.stopAudio();
        assertTrue(engine.muted);
        assertFalse(engine.frontCamera || engine.micEnabled || engine.capturing || engine.audio);
        sdk.setMute(false);
        sdk.switchCamera();
        sdk.toggleMic(true);
        sdk.startCapture();
        sdk.startAudio();
        assertFalse(engine.muted);
        assertTrue(engine.frontCamera && engine.micEnabled && engine.capturing && engine.audio);
    }

    @Test
    public void aRemovedListenerHearsNoMoreAndSignOutReleasesTheVideo() throws Exception {
        // Video is already initialised when the test begins.
        assertTrue(sdk.getVideoInitState());
        sdk.removeStateChangeListener(listener);
        sdk.answerCall("10001", "invite-2");
        // With the listener removed, answering records nothing.
        assertTrue(states.isEmpty());

        // loginOut hangs up and clears the video initialisation at once, before its server reply
        // arrives.
        sdk.loginOut(callback);
        assertNull(engine.peer);
        assertFalse(sdk.getVideoInitState());
        StandInServer.waitFor(() -> reply != null);
    }
}
