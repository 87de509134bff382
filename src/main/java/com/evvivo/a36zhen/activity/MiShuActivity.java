/*
 * Shows the assistant screen, with a back button, a control that opens a MiShuDialog and a control
 * that shares a binding link to WeChat friends through ShareSDK. init builds that link once, from
 * the stored user's id and an MD5 of the password plus a fixed suffix, and keeps it in shareUrl.
 * shareWXfriend reads shareUrl only when the share control is tapped, so init must have run first.
 */
package com.evvivo.a36zhen.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.dialog.MiShuDialog;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.MD5Util;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

public class MiShuActivity extends BaseActivity implements View.OnClickListener {
    private TextView cope_wx_num;
    /**
     * Binding link built in init. It stays null when the stored user has no password, and a later
     * share then passes a null URL.
     */
    private String shareUrl;

    @Override
    protected int getContentResid() {
        return R.layout.mishu_activity_layout;
    }

    @Override
    protected void init() {
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cope_wx_num = (TextView) findViewById(R.id.cope_wx_num);
        TextView down_bind = (TextView) findViewById(R.id.down_bind);
        cope_wx_num.setOnClickListener(this);
        down_bind.setOnClickListener(this);
        int id = UserUtil.getuser(this).getId();
        String password = UserUtil.getuser(this).getPassword();
        // Logs only whether a password is present, never its value.
        L.e("password----------" + (password != null ? "set" : "null"));
        if (password != null) {
            String stringMD5 = MD5Util.getStringMD5(password + "SALT_PLACEHOLDER");
            // Example: id 42 gives a query of id=42&md5= followed by the digest string of the
            // password joined with the suffix.
            shareUrl = String.format("https://www.app.example/fuwu?id=%d&md5=%s", id,stringMD5);
        }

    }

    @Override
    public void onClick(View v) {
        // A single click handler serves both controls, switching on the clicked view's id.
        switch (v.getId()) {
            case R.id.cope_wx_num:
                //弹出复制界面
                MiShuDialog miShuDialog = new MiShuDialog(this, this);
                miShuDialog.getDialog();
                break;
            case R.id.down_bind:
                //分享绑定给小秘书

                shareWXfriend();
                break;
        }
    }

    private void shareWXfriend() {
        // ShareSDK is initialised on every tap, before the WeChat platform is looked up.
        ShareSDK.initSDK(this);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle("账号绑定");
        sp.setText("将这篇文章分享给示例小秘书（fuwu_sample），就可以将您的示例账号绑定了");
        sp.setUrl(shareUrl);
        sp.setImageUrl("");
        // SHARE_WEBPAGE makes the URL set above the shared target, with the title and text as its
        // caption.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechat.share(sp);
    }
}
