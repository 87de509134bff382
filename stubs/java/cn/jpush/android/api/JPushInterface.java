// Stand-in for the JPush client SDK, which no registry serves: init and setDebugMode do nothing;
// setTags keeps the tags it is given and answers the callback with code 0.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    // The tags the app sent last (tests read them).
    public static Set<String> tags;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        JPushInterface.tags = tags;
        callback.gotResult(0, null, tags);
    }
}
