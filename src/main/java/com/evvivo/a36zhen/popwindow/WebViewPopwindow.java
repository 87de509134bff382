/*
 * Shows a drop-down menu over a web page with four actions: save the page into the app, open its
 * URL outside, or share it to WeChat Moments or to one WeChat friend. The caller stores page data
 * through setString and share data through setShareString, then calls getPopwindow with the anchor
 * view. popViewSelected makes this object the click listener of every row, so each tap lands in
 * onClick, which runs the action and dismisses the window. The fields are read only at click time,
 * so the setters may run before or after the menu is shown, as long as it is before a tap.
 */
package com.evvivo.a36zhen.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.AddActivity;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.Screen;
import com.evvivo.a36zhen.util.TypefaceUtil;

public class WebViewPopwindow implements View.OnClickListener {
    private Activity activity;
    private PopupWindow window;
    private String json, websiteUrl;
    private Context context;
    private String shareText, shareUrl, shareImg;
    private String websiteId;

    public WebViewPopwindow(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void getPopwindow(TextView tv_menu) {
        Typeface iconfont = TypefaceUtil.getIconfont(activity.getAssets());

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = inflater.inflate(R.layout.webview_popwindow_layout, null);
        Screen mScreen = new Screen(activity);
        // Width is 60% of the Screen width, e.g. 1080 px gives 648 px; height wraps the rows.
        window = new PopupWindow(popView, (int) (mScreen.getWidth() * 0.6), LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside or the back key close the menu; the
        // background drawable set next is what PopupWindow needs for outside taps to dismiss it on
        // older Android versions.
        window.setOutsideTouchable(true);

        window.setBackgroundDrawable(activity.getBaseContext().getResources().getDrawable(R.color.window));
        window.update();
        window.showAsDropDown(tv_menu, 0, 0);
        popViewSelected(popView, iconfont);
    }

    /**
     * Applies the icon font to the four icon labels and sets this object as listener on the four
     * row layouts, which is how row taps reach onClick.
     */
    private void popViewSelected(View view, Typeface iconfont) {
        TextView zhuancang = (TextView) view.findViewById(R.id.zhuancang);
        TextView open = (TextView) view.findViewById(R.id.open);
        TextView zhanghao = (TextView) view.findViewById(R.id.zhanghao);
        TextView friend = (TextView) view.findViewById(R.id.friend);
        LinearLayout ll_collect = (LinearLayout) view.findViewById(R.id.ll_collect);
        LinearLayout ll_open = (LinearLayout) view.findViewById(R.id.ll_open);
        LinearLayout ll_remark = (LinearLayout) view.findViewById(R.id.ll_remark);
        LinearLayout ll_friend = (LinearLayout) view.findViewById(R.id.ll_friend);
        zhanghao.setTypeface(iconfont);
        zhuancang.setTypeface(iconfont);
        open.setTypeface(iconfont);
        friend.setTypeface(iconfont);
        ll_collect.setOnClickListener(this);
        ll_remark.setOnClickListener(this);
        ll_open.setOnClickListener(this);
        ll_friend.setOnClickListener(this);
    }

    /**
     * Every case dismisses the window after its action; ids other than the four rows do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_collect:
                Intent intent = new Intent(activity, AddActivity.class);
                // AddActivity receives the json string stored by setString as it is.
                intent.putExtra("json", json);
                activity.startActivity(intent);
                window.dismiss();
                break;
            case R.id.ll_open:
                Uri uri = Uri.parse(websiteUrl);
                L.e("websiteurl=====外部打开点击时=========" + websiteUrl);
                // ACTION_VIEW lets the system choose an app, usually a browser, for websiteUrl.
                Intent intentOpen = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intentOpen);
                window.dismiss();
                break;
            case R.id.ll_remark:
                // The ll_remark row shares to WeChat Moments, the ll_friend row to a single WeChat
                // friend.
                shareWX();
                window.dismiss();
                break;
            case R.id.ll_friend:
                shareWXfriend();
                window.dismiss();
                break;
        }

    }

    //分享到微信好友
    private void shareWXfriend() {
        // Shares a web page card: shareText is both title and body, shareUrl the link and shareImg
        // the image URL; no action listener is set on the platform, so the outcome is not reported
        // back here.
        ShareSDK.initSDK(context);
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setTitle(shareText);
        sp.setText(shareText);
        sp.setUrl(shareUrl);
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        wechat.share(sp);
    }

    //分享到微信朋友圈
    private void shareWX() {
        // Same parameters as shareWXfriend, sent to the Moments platform instead.
        ShareSDK.initSDK(context);
        Platform friends = ShareSDK.getPlatform(WechatMoments.NAME);
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(shareText);
        sp.setText(shareText);
        sp.setUrl(shareUrl);
        sp.setImageUrl(shareImg);
        sp.setShareType(Platform.SHARE_WEBPAGE);
        friends.share(sp);
    }

    /**
     * Values read later by both share methods; set them before the user taps a share row.
     */
    public void setShareString(String shareText, String shareUrl, String shareImg) {
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.shareImg = shareImg;
    }

    /**
     * json goes to AddActivity and websiteUrl is opened externally, both from onClick.
     */
    public void setString(String json, String websiteUrl) {
        this.json = json;
        this.websiteUrl = websiteUrl;
    }


}
