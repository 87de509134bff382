/*
 * Background service that watches the clipboard and, when copied text holds a web link, posts a
 * notification showing that link. onCreate prepares one notification builder whose tap opens
 * SaoMiaoTiaoActivity with HomeActivity as its parent in the back stack. Listening starts only
 * when the service is started with extra type 1, which fetches the notification and clipboard
 * managers and registers this object as clip listener. Each clip change then runs
 * onPrimaryClipChanged, which cuts the text down to the link and hands it to
 * resultActivityBackApp.
 */
package com.evvivo.a36zhen.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.activity.SaoMiaoTiaoActivity;
import com.evvivo.a36zhen.util.L;

public class Saomiao extends Service implements android.content.ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * Fixed notification id, so each new link replaces the previous notification instead of adding
     * another.
     */
    int id = 1;

    private NotificationCompat.Builder mBuilder;
    private NotificationManager nm;
    private String text;
    private ClipboardManager cm;
    private boolean websiteSuccess = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setTicker("发现剪切板中有内容");
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setContentTitle("发现剪切板中的链接");

        // The notification disappears once tapped.
        mBuilder.setAutoCancel(true);

        Intent resultIntent = new Intent(this, SaoMiaoTiaoActivity.class);
        resultIntent.putExtra("fuwu", "fuwu");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(resultIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras.
        PendingIntent pIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pIntent);
        L.e("通知栏设置-----");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // the restart from onDestroy carries no extras
            int type = bundle != null ? bundle.getInt("type") : 0;
            switch (type) {
                case 1:
                    L.e("服务开启，剪切板激活");
                    // nm and cm are set only here, where the listener is also registered, so every
                    // clip callback runs after both exist.
                    nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    if (cm != null) {
                        cm.addPrimaryClipChangedListener(this);
                    }
                    break;
            }

        }

        // If the process is killed, the system restarts the service with the last start intent, so
        // a type 1 start registers the listener again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starts the service again whenever it is destroyed.
        this.startService(new Intent(this, Saomiao.class));
    }

    /**
     * Null text posts nothing; otherwise the link becomes the notification text under the shared
     * id.
     */
    public void resultActivityBackApp(String sharedText) {
        if (sharedText != null) {
            mBuilder.setContentText(sharedText);
            nm.notify(id, mBuilder.build());
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        // Only the first clip item is read; text stays empty when the clip or its text is null,
        // and empty text is ignored.
        ClipData data = cm.getPrimaryClip();
        text = "";
        if (data != null && data.getItemAt(0).getText() != null) {
            text = data.getItemAt(0).getText().toString();
        }
        L.e("剪切板原始数据------" + text);
        if (!text.equals("")) {
            text = text.replaceAll("\\s*", "");
            text = text.replaceAll("\\(.*?\\)", "");
            //判断是否是链接
            if (text.contains("https://")) {
                text = text.substring(text.indexOf("https://"), text.length());
                if (!text.contains("https://")) {
                    text = "https://" + text;
                }
                resultActivityBackApp(text);
            }
            if (text.contains("http://")) {
                text = text.substring(text.indexOf("http://"), text.length());
                if (!text.contains("http://")) {
                    text = "http://" + text;
                }
                resultActivityBackApp(text);
            }
        }
    }


}
