package com.kymjs.rxvolley.client;

/** Stands in for RxVolley's request parameters: a JSON body. */
public class HttpParams {
    String json;

    public void putJsonParams(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
