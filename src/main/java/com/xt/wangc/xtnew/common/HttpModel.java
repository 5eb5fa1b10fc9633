/*
 * Builds a GET from a base URL plus a parameter map, runs it on OkHttp's background threads, and
 * hands the outcome to deliver, which posts it to the main looper. Transport errors, non-2xx
 * statuses and body read errors all take the onHttpFail path, and onHttpFinish follows either
 * outcome.
 */
package com.xt.wangc.xtnew.common;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GET requests off the main thread, answered on the main thread. The system property xtnew.host
 * (host:port), when set, takes the place of the URL's host and port.
 */
public class HttpModel {

    /**
     * Static, so every HttpModel instance shares one OkHttp client with its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private Handler handler = new Handler(Looper.getMainLooper());

    public void getHttp(final int requestCode, String url, Map<String, Object> map, final HttpCallback callback) {
        // url must parse as http or https, or parse gives null; each map value goes out through
        // String.valueOf, so a null value is sent as the text null.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        String host = System.getProperty("xtnew.host");
        if (host != null) {
            HttpUrl local = HttpUrl.parse("http://" + host);
            builder.host(local.host()).port(local.port());
        }
        client.newCall(new Request.Builder().url(builder.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(requestCode, null, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException so the catch reports it as a failure
                    // without reading the body.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(requestCode, response.body().string(), null, callback);
                } catch (IOException e) {
                    deliver(requestCode, null, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void deliver(final int requestCode, final String body, final Throwable e, final HttpCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onHttpSuccess(requestCode, body);
                } else {
                    callback.onHttpFail(e);
                }
                callback.onHttpFinish();
            }
        });
    }
}
