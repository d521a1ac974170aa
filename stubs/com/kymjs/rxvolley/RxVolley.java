package com.kymjs.rxvolley;

import android.os.Handler;
import android.os.Looper;

import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Stands in for RxVolley: a GET or a POST of the JSON params on a worker thread. */
public class RxVolley {
    public static void get(String url, HttpParams params, HttpCallback callback) {
        request("GET", url, params, callback);
    }

    public static void post(String url, HttpParams params, HttpCallback callback) {
        request("POST", url, params, callback);
    }

    private static void request(final String method, final String url, final HttpParams params,
                                final HttpCallback callback) {
        // Each request runs on its own new thread rather than through RxVolley's request queue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String text;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod(method);
                    if (params != null && params.getJson() != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(params.getJson().getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    code = conn.getResponseCode();
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[8192];
                    for (int n; in != null && (n = in.read(b)) > 0; ) {
                        buf.write(b, 0, n);
                    }
                    text = buf.toString("UTF-8");
                } catch (Exception e) {
                    text = e.toString();
                }
                final int status = code;
                final String body = text;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (status >= 200 && status < 300) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFailure(status, body);
                        }
                    }
                });
            }
        }).start();
    }
}
