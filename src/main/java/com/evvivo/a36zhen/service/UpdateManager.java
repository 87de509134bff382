/*
 * checkUpdate fetches and parses PathKey.Path.APK through DownUtil, whose callback runs on the
 * main thread. Only then does showDialog build an AlertDialog whose 下载 button starts an
 * ACTION_VIEW intent on the url.
 */
package com.evvivo.a36zhen.service;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evvivo.a36zhen.BuildConfig;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.PathKey;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新: asks the backend for the latest version and, when it is newer than this build,
 * offers to open its download address.
 */
public class UpdateManager {
    private Context context;

    public UpdateManager(Context context) {
        this.context = context;
    }

    public void checkUpdate() {
        DownUtil.downJSON(PathKey.Path.APK, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                // DownUtil passes null on any failure, so a failed check shows nothing.
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // getInt and getString throw when a key is missing or mistyped, and the
                        // catch then skips the dialog.
                        int version_code = jsonObject.getInt("version_code");
                        String apkUrl = jsonObject.getString("url");
                        // Example: a version_code of 12 against a build of 11 shows the dialog,
                        // while 11 or lower does nothing.
                        if (version_code > BuildConfig.VERSION_CODE) {
                            // optString gives an empty string for a missing key, so the title and
                            // message still build.
                            showDialog(jsonObject.optString("version_name"), jsonObject.optString("description"), apkUrl);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showDialog(String version_name, String description, final String apkUrl) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version_name)
                .setMessage(description)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download is left to whatever app handles this url.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
