package com.rallarix.robot.net;

/** The answer to a request, called on the main thread. */
public interface RequestCallback {
    void onResponse(Object obj);

    void onFail(int errorCode, String msg);
}
