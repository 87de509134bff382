/*
 * A click sends website_id and user_id and opens the web page activity with the answer. The
 * network call runs on OkHttp's thread, and the toast or activity start is posted to a main-looper
 * Handler because both touch the UI.
 */
package com.evvivo.a36zhen.clickableSpan;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.evvivo.a36zhen.activity.WebViewActivity;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.PostUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网址标题: opens the website like TongZhiAdapter's item click (POST /m/v1/web, then
 * WebViewActivity with the JSON as extra "webview").
 */
public class WangZhiTitle extends ClickableSpan {
    private String website_name;
    private Context context;
    private String user_id;
    private String website_id;
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread the
     * callback uses.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public WangZhiTitle(String website_name, Context context, String user_id, String website_id) {
        this.website_name = website_name;
        this.context = context;
        this.user_id = user_id;
        this.website_id = website_id;
    }

    @Override
    public void onClick(View widget) {
        RequestBody body = new FormBody.Builder()
                .add("website_id", website_id)
                .add("user_id", user_id)
                .build();
        Call call = PostUtil.post(body, PathKey.Path.WEBSITESTR);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request only shows this toast; nothing is retried.
                        Toast.makeText(context, "请检查网络链接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's thread and kept final so the runnable below
                // can use it.
                final String json = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        // WebViewActivity receives the raw JSON string, not a parsed bean.
                        intent.putExtra(PathKey.Key.WEBVIEWSTR, json);
                        context.startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Link colour without underline, the same look as FavoriteName.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
