package com.evvivo.a36zhen.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous GET that hands the body back on the main thread, or null on failure.
 * Also holds the client and the backend setting shared with PostUtil and HttpGetOrPost.
 */
public class DownUtil {

    static final OkHttpClient client = new OkHttpClient();

    /**
     * With the system property a36zhen.server set (for example http://127.0.0.1:8080), returns
     * that address with the path and query of url; otherwise returns url as it is.
     */
    public static String url(String url) {
        String server = System.getProperty("a36zhen.server");
        if (server == null || server.equals("")) {
            return url;
        }
        HttpUrl old = HttpUrl.parse(url);
        if (old == null) {
            return url;
        }
        return HttpUrl.parse(server).newBuilder()
                .encodedPath(old.encodedPath())
                .encodedQuery(old.encodedQuery())
                .build().toString();
    }

    public static void downJSON(String url, OnDownListener listener) {
        enqueue(client.newCall(new Request.Builder().url(url(url)).build()), url, listener);
    }

    /**
     * Runs the call and hands its body, or null on failure, to the listener on the main thread.
     */
    static void enqueue(Call call, final String url, final OnDownListener listener) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                back(url, null, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = null;
                try {
                    if (response.isSuccessful()) {
                        json = response.body().string();
                    }
                } catch (IOException e) {
                    // a body cut off midway counts as a failure: the listener gets null
                } finally {
                    response.close();
                }
                back(url, json, listener);
            }
        });
    }

    private static void back(final String url, final String json, final OnDownListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDownSucc(url, json);
            }
        });
    }

    public interface OnDownListener {
        void onDownSucc(String url, Object obj);
    }
}
