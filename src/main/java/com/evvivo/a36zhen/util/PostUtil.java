package com.evvivo.a36zhen.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POST helpers over DownUtil's client; URLs go through DownUtil.url.
 */
public class PostUtil {

    /**
     * Returns the call without running it; the caller enqueues it.
     */
    public static Call post(RequestBody body, String url) {
        Request request = new Request.Builder().url(DownUtil.url(url)).post(body).build();
        return DownUtil.client.newCall(request);
    }

    /**
     * Hands the body back on the main thread, or null on failure.
     */
    public static void postJson(FormBody body, String url, final OnPostDownListener listener) {
        post(body, url).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                back(null, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = null;
                try {
                    if (response.isSuccessful()) {
                        json = response.body().string();
                    }
                } finally {
                    response.close();
                }
                back(json, listener);
            }
        });
    }

    private static void back(final String json, final OnPostDownListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDownSuccess(json);
            }
        });
    }

    public interface OnPostDownListener {
        void onDownSuccess(String json);
    }
}
