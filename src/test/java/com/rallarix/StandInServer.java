package com.rallarix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rallarix.robot.SDKhelper;
import com.rallarix.robotrs20.constant.Api;
import com.rallarix.stubserver.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The tests' one way to start the stand-in server and to wait for its answers. */
public class StandInServer {
    private static HttpServer server;

    /** A fresh stand-in on a free port, with the server setting and the SDK pointed at it. */
    public static String start() throws Exception {
        stop();
        server = StubServer.start(0);
        String url = "http://localhost:" + server.getAddress().getPort();
        System.setProperty("server_url", url);
        Api.BASE_URL = url;
        SDKhelper.getInstance().init(RuntimeEnvironment.getApplication());
        return url;
    }

    public static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the main looper until done holds, failing after ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
