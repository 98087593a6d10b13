package com.baidu.cloudsdk.common.http;

import android.content.Context;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for the asynchronous HTTP client of Baidu's cloud SDK (not served by any registry): it
 * hands each request on to okhttp and reports the answer to the handler on the handler's looper.
 */
public class AsyncHttpClient {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String userAgent;

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void get(Context context, String url, RequestParams params, HttpResponseHandler handler) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            fail(handler, new IOException("bad url: " + url), null);
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        send(new Request.Builder().url(builder.build()), handler);
    }

    public void post(Context context, String url, RequestParams params, HttpResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request.Builder request;
        try {
            request = new Request.Builder().url(url).post(body.build());
        } catch (IllegalArgumentException e) {
            fail(handler, e, null);
            return;
        }
        send(request, handler);
    }

    private void send(Request.Builder request, final HttpResponseHandler handler) {
        if (userAgent != null) {
            request.header("User-Agent", userAgent);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
            }
        });
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(handler, e, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (!response.isSuccessful()) {
                    fail(handler, new IOException("HTTP " + code), body);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onSuccess(code, body);
                        handler.onFinish();
                    }
                });
            }
        });
    }

    private static void fail(final HttpResponseHandler handler, final Throwable error, final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.onFailure(error, body);
                handler.onFinish();
            }
        });
    }
}
