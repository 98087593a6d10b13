package com.baidu.cloudsdk.common.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the response callback of Baidu's cloud SDK HTTP client (not served by any
 * registry). Every callback runs on the looper given here; by default onSuccess(int, String)
 * hands on to onSuccess(String).
 */
public class HttpResponseHandler {

    private final Handler handler;

    public HttpResponseHandler(Looper looper) {
        handler = new Handler(looper);
    }

    protected void onStart() {
    }

    protected void onFinish() {
    }

    protected void onSuccess(int statusCode, String response) {
        onSuccess(response);
    }

    protected void onSuccess(String response) {
    }

    protected void onFailure(Throwable error, String response) {
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}
