/*
 * Starts QQ login through ShareSDK and reports user data and authorisation results to the given
 * listener.
 */
package com.evvivo.a36zhen.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

public class DengluUtil {

    /**
     * Both calls act on one platform object, so its single listener receives all their callbacks.
     */
    public static void QQLogin(final Context context, final PlatformActionListener listener) {
        ShareSDK.initSDK(context);
        final Platform qq = ShareSDK.getPlatform(context, QQ.NAME);
        qq.setPlatformActionListener(listener);
        qq.showUser(null);//执行登录，登录后在回调里面获取用户资料
        qq.authorize();//单独授权
    }
}
