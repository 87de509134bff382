/*
 * Sets the device's JPush tags to the member ids of the user's push list fetched from the server.
 * A user id of 0 sends an empty set; otherwise the list is downloaded and each member id becomes a
 * tag string, duplicates collapsing in the set.
 */
package com.evvivo.a36zhen.util;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.evvivo.a36zhen.bean.JpushTagBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GetFavorityList {

    private static List<JpushTagBean.ListBean> list;
    /**
     * Shared across calls and cleared at the start of each getTag; the download callback fills it
     * later, so overlapping calls fill one set.
     */
    private static Set<String> tags = new HashSet<>();

    public static void getTag(final Context context, String token, int user_id, String time, String sign) {
        tags.clear();
        if (user_id == 0) {
            setTag(context, tags);
        } else {

            String url = String.format("https://www.appserver.example/m/v1/user/getPushTeam?token=%s&user_id=%d&time=%s&sign=%s", token, user_id, time, sign);

            L.e("获取用户所有收藏夹列表信息---------------");

            DownUtil.downJSON(url, new DownUtil.OnDownListener() {
                @Override
                public void onDownSucc(String url, Object object) {
                    String result = (String) object;
                    // A null result leaves the device tags as they were, since setTag is not
                    // called.
                    if (result != null) {
                        JpushTagBean jPushBean = JsonUtil.getJPushBean(result);
                        list = jPushBean.getList();
                        for (int i = 0; i < list.size(); ++i) {
                            String id = String.valueOf(list.get(i).getMember_id());
                            tags.add(id);
                        }
                        setTag(context, tags);
                    }
                }
            });
        }
    }

    private static void setTag(Context context, Set<String> tags) {
        // The callback only logs the result code, alias and tags; a failure is not retried.
        JPushInterface.setTags(context, tags, new TagAliasCallback() {

            @Override
            public void gotResult(int i, String s, Set<String> set) {
                L.e("gotResult------i---" + i);
                L.e("gotResult------s---" + s);
                L.e("gotResult------set---" + set);
            }
        });
    }
}
