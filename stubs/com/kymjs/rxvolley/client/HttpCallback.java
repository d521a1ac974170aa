package com.kymjs.rxvolley.client;

/** Stands in for RxVolley's callback; its methods run on the main thread. */
public abstract class HttpCallback {
    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }
}
