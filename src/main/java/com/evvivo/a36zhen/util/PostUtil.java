package com.evvivo.a36zhen.util;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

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
        DownUtil.enqueue(post(body, url), url, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                listener.onDownSuccess((String) obj);
            }
        });
    }

    public interface OnPostDownListener {
        void onDownSuccess(String json);
    }
}
