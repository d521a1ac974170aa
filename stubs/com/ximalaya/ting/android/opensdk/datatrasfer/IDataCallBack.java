package com.ximalaya.ting.android.opensdk.datatrasfer;

/** Stand-in for the audio catalogue SDK's answer callback; called on the main thread. */
public interface IDataCallBack<T> {
    void onSuccess(T result);

    void onError(int code, String message);
}
