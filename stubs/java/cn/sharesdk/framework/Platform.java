// Stand-in for the ShareSDK framework, which no registry serves: sign-in answers with the identity
// in system properties sharesdk.<NAME>.id/.name/.icon (onError when no id is set); share hands
// title, text and URL to Android's own share sheet (ACTION_SEND).
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private Context context;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb();
    private boolean valid;

    public Platform(Context context) {
        this.context = context;
    }

    public abstract String getName();

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return valid;
    }

    public void removeAccount() {
        valid = false;
        db = new PlatformDb();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike ShareSDK, which runs the platform's own sign-in, authorize here only reads the
     * properties through showUser.
     */
    public void authorize() {
        showUser(null);
    }

    public void showUser(String account) {
        String id = System.getProperty("sharesdk." + getName() + ".id");
        if (id == null) {
            listener.onError(this, ACTION_USER_INFOR, new Throwable("no sharesdk." + getName() + ".id set"));
            return;
        }
        db.userId = id;
        db.userName = System.getProperty("sharesdk." + getName() + ".name", "");
        db.userIcon = System.getProperty("sharesdk." + getName() + ".icon", "");
        valid = true;
        HashMap<String, Object> res = new HashMap<>();
        if ("Wechat".equals(getName())) {
            res.put("unionid", id);
        }
        // The listener is called on the caller's thread here, while ShareSDK answers from a worker
        // thread.
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    public void share(ShareParams sp) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, sp.title);
        send.putExtra(Intent.EXTRA_TEXT, sp.text + " " + sp.url);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {
        String title;
        String text;
        String url;
        /**
         * The image and share type are kept but share never reads them, unlike ShareSDK, which
         * uses them to build the share.
         */
        String imageUrl;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
