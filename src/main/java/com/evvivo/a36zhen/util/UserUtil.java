/*
 * Reads the logged-in user's saved data back from the private preference file named by
 * Key.USERSHARED. Each method opens the file anew and returns a marker value when nothing is
 * stored: getuser and getChangeName give null for a missing or empty entry, and getTAG and
 * getMemberId give -1.
 */
package com.evvivo.a36zhen.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evvivo.a36zhen.bean.UserBean.UserEntity;
import com.evvivo.a36zhen.util.PathKey.Key;
import com.evvivo.a36zhen.util.PathKey.Tag;

public class UserUtil {

    public static UserEntity getuser(Activity mActivity) {
        SharedPreferences p = mActivity.getSharedPreferences(
                Key.USERSHARED, Context.MODE_PRIVATE);
        String userjson = p.getString(Key.USER, "");
        UserEntity user = null;
        // An empty string means nothing was saved, so JSON parsing is skipped and null is
        // returned; callers must check for null.
        if (!userjson.equals("")) {
            user = JsonUtil.getUser(userjson);
        }
        return user;
    }


    public static String getChangeName(Activity mActivity) {
        SharedPreferences p = mActivity.getSharedPreferences(
                Key.USERSHARED, Context.MODE_PRIVATE);
        String usernamestr = p.getString(Key.CHANGENAME, "");
        // A stored empty string is treated the same as no entry, so callers see null in both
        // cases.
        if (usernamestr.equals("")){
            usernamestr = null;
        }
        return usernamestr;
    }

    public static int  getTAG(Activity mActivity){
        SharedPreferences p = mActivity.getSharedPreferences(Key.USERSHARED,Context.MODE_PRIVATE);
        // getInt throws ClassCastException if the entry under this key was stored as another type.
        return p.getInt(Tag.TAG,-1);
    }


    public static int getMemberId(Activity mActivity) {
        SharedPreferences p = mActivity.getSharedPreferences(Key.USERSHARED, Context.MODE_PRIVATE);
        // Reads the same key as getTAG, so both methods return the same stored int.
        return p.getInt(Tag.TAG, -1);
    }
}
