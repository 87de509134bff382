/*
 * Shows one saved website in a WebView, built from a JSON string passed in the launching Intent
 * under "webview". init() first reads the stored user's credentials, then parses the JSON into a
 * WebViewBean that fills the title and counters, and finally configures and loads the page. The
 * team's auth_status picks one of two layouts: status 1 shows comment, account-note and visitor
 * rows, while status 2 shows a single account-note row gated by member_status. Child screens
 * report new counts back through onActivityResult, keyed by the three request codes, and the label
 * texts themselves record whether any notes exist.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.bean.WebViewBean;
import com.evvivo.a36zhen.dialog.BeiZhuDialog;
import com.evvivo.a36zhen.popwindow.WebViewPopwindow;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView tv_back, tv_web_title, tv_menu, tv_img;
    private TextView pinglunsize, tv_beizhusize, tv_biezhu, tv_liulansize;
    /**
     * Filled by getUser_2() and getData(); json is kept as the raw Intent string so it can be
     * handed to the share popup as well as parsed.
     */
    private String json, pictureImgUrl, websiteUrl, website_name, token, time, sign, user_id, websiteId;
    private LinearLayout ll_web, ll_pinglun, ll_beizhu, ll_liulan;
    private WebViewBean websiteEntity;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them to decide which
     * counter label to refresh.
     */
    private static final int ADDBEIZHUSIZE = 1, ADDBEIZHU = 2, PINGLUNSIZE = 3;
    /**
     * Copied from the bean in getData(); in the auth_status 2 layout only the values 2 and 3 may
     * open the account notes.
     */
    private int member_status;

    @Override
    protected int getContentResid() {

        return R.layout.webview_activity_layout;
    }

    @Override
    protected void init() {
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_web_title = (TextView) findViewById(R.id.text_title);
        webView = (WebView) findViewById(R.id.web_view);
        tv_back = (TextView) findViewById(R.id.tv_back);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button destroys the page before finishing, whereas the hardware back
                // key first walks the page history.
                webView.destroy();
                WebViewActivity.this.finish();
            }
        });
        tv_menu = (TextView) findViewById(R.id.tv_menu);
        tv_img = (TextView) findViewById(R.id.tv_img);
        tv_back.setTypeface(iconfont);
        tv_menu.setTypeface(iconfont);
        tv_img.setTypeface(iconfont);

        pinglunsize = (TextView) findViewById(R.id.tv_pinglunsize);
        tv_beizhusize = (TextView) findViewById(R.id.tv_beizhusize);
        tv_liulansize = (TextView) findViewById(R.id.tv_liulansize);
        tv_biezhu = (TextView) findViewById(R.id.tv_biezhu);
        ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
        ll_beizhu = (LinearLayout) findViewById(R.id.ll_beizhu);
        ll_liulan = (LinearLayout) findViewById(R.id.ll_liulan);
        ll_web = (LinearLayout) findViewById(R.id.ll_web);

        tv_menu.setOnClickListener(this);
        ll_beizhu.setOnClickListener(this);
        ll_pinglun.setOnClickListener(this);
        ll_liulan.setOnClickListener(this);
        ll_web.setOnClickListener(this);
        // Order matters: getData() sets websiteUrl, which getWebView() loads, and the views found
        // above must exist before getData() writes labels into them.
        getUser_2();
        getData();
        getWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_menu:
                WebViewPopwindow popwindow = new WebViewPopwindow(this, this);//分享
                popwindow.getPopwindow(tv_menu);
                // pictureImgUrl is never null here because getData() replaces a null picture with
                // an empty string.
                popwindow.setString(json, websiteUrl);
                popwindow.setShareString(website_name, websiteUrl, pictureImgUrl);
                break;
            case R.id.ll_pinglun:
                Intent intent1 = new Intent(this, PingLunActivity.class);
                intent1.putExtra("websiteId", websiteId);
                startActivityForResult(intent1, PINGLUNSIZE);
                break;
            case R.id.ll_beizhu:
                // The label text doubles as state: the bare label means there are no notes, so the
                // editor opens to add one; a label with a count suffix opens the notes dialog
                // instead.
                if (tv_beizhusize.getText().equals("账号备注")) {
                    Intent intent = new Intent(this, BeiZhuActivity.class);
                    intent.putExtra("websiteId", websiteId);
                    startActivityForResult(intent, ADDBEIZHUSIZE);
                } else {
                    getBeiZhuDialog();
                }

                break;
            case R.id.ll_liulan://查看网站被哪些人浏览过
                Intent intentWeb = new Intent(this, ChengYuanActivity.class);
                intentWeb.putExtra("activity", "intentWeb");
                intentWeb.putExtra("website_id", websiteId);
                startActivity(intentWeb);
                break;
            case R.id.ll_web:
                // Members with status 2 or 3 get the same editor-or-dialog choice as above; any
                // other status only sees a toast.
                if (member_status == 2 || member_status == 3) {
                    if (tv_biezhu.getText().equals("账号备注")) {
                        Intent intent = new Intent(this, BeiZhuActivity.class);
                        intent.putExtra("websiteId", websiteId);
                        startActivityForResult(intent, ADDBEIZHU);
                    } else {
                        getBeiZhuDialog();
                    }

                } else {
                    Toast.makeText(this, "关注收藏夹可见", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A null Intent, for example when the child screen finishes without setting a result,
        // leaves every label untouched, and a missing extra reads as -1, which is ignored too.
        if (data != null) {
            switch (requestCode) {
                case ADDBEIZHUSIZE:
                    int size = data.getIntExtra("list", -1);
                    L.e("size--------ADDBEIZHUSIZE----" + size);
                    if (size != -1) {
                        // A zero count resets both note labels to the bare label so the next tap
                        // opens the editor; a count of 3 instead appends "：3" to this row's label
                        // only.
                        if (size == 0) {
                            tv_biezhu.setText("账号备注");
                            tv_beizhusize.setText("账号备注");
                        } else {
                            tv_beizhusize.setText("账号备注：" + size);
                        }
                    }

                    break;
                case PINGLUNSIZE:
                    int addDataSize = data.getIntExtra("data", -1);
                    L.e("size--------PINGLUNSIZE----" + addDataSize);
                    if (addDataSize != -1) {
                        pinglunsize.setText(String.valueOf(addDataSize));
                    }

                    break;
                // Same rule for the single-row layout, but the count is wrapped in parentheses, so
                // 2 gives "账号备注：(2)".
                case ADDBEIZHU:
                    int addsize = data.getIntExtra("list", -1);
                    L.e("size--------ADDBEIZHU----" + addsize);
                    if (addsize != -1) {
                        if (addsize == 0) {
                            tv_biezhu.setText("账号备注");
                        } else {
                            tv_biezhu.setText("账号备注：(" + addsize + ")");
                        }
                    }

                    break;
            }

        }
    }

    private void getBeiZhuDialog() {
        BeiZhuDialog beiZhuDialog = new BeiZhuDialog(WebViewActivity.this, this, websiteId);
    }

    /**
     * Returning false lets the WebView itself load http, https and baiduyun links; true for every
     * other scheme drops the navigation, so a tel: link, for example, does nothing.
     */
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.e("Web视图------------" + url);
            if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("baiduyun:")) {
                return false;
            }

            return true;
        }
    }

    /**
     * Applies all page settings and then loads websiteUrl, which getData() must already have set.
     */
    public void getWebView() {

        WebSettings setting = webView.getSettings();//获取webSettings
        setting.setPluginState(WebSettings.PluginState.ON);
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);

        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // The default user agent is read and written back, so the string sent to sites stays the
        // same.
        String ua = setting.getUserAgentString();
        setting.setUserAgentString(ua);

        setting.setDatabaseEnabled(true);
        setting.setGeolocationEnabled(true);
        // The database and geolocation stores share one private app directory, and the app cache
        // uses a second one.
        String dir = this.getDir("database", MODE_PRIVATE).getPath();
        setting.setDatabasePath(dir);
        setting.setGeolocationDatabasePath(dir);
        setting.setAppCacheEnabled(true);
        String cacheDir = this.getDir("cache", MODE_PRIVATE).getPath();
        setting.setAppCachePath(cacheDir);
        setting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 1024 × 1024 × 10 = 10,485,760 bytes.
        setting.setAppCacheMaxSize(1024 * 1024 * 10);//设置缓冲大小，= 10M
        setting.setAllowFileAccess(true);

        setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);//允许JavaScript自动打开窗口
        setting.setBuiltInZoomControls(true);//支持缩放
        setting.setDisplayZoomControls(false);//设置是否显示缩放按钮
        L.e("websiteurl====初始化时==========" + websiteUrl);


        webView.loadUrl(websiteUrl);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new webViewClient());
        webView.setDownloadListener(new MyWebViewDownLoadListener());


    }

    /**
     * Hands each download to whichever app handles ACTION_VIEW for its URL rather than saving it
     * in the WebView; the user agent, disposition, MIME type and length are not used.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            //下载监听
            L.e("webView下载监听------------" + url);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Reads the stored user and derives a timestamp and a token-based signature through DataUtil.
     */
    public void getUser_2() {
        UserBean.UserEntity user = UserUtil.getuser(this);
        user_id = String.valueOf(user.getId());
        token = user.getToken();
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
    }

    public void getData() {
        json = getIntent().getStringExtra("webview");
        websiteEntity = JsonUtil.getWebBean(json);

        // The picture URL arrives as an Object; null becomes an empty string, and any other value
        // must be a String or the cast throws ClassCastException.
        Object picture_img_url = websiteEntity.getWebsite().getPicture_img_url();
        if (picture_img_url != null) {
            pictureImgUrl = (String) picture_img_url;
        } else {
            pictureImgUrl = "";
        }
        website_name = websiteEntity.getWebsite().getWebsite_name();
        websiteUrl = websiteEntity.getWebsite().getWebsite();
        websiteId = String.valueOf(websiteEntity.getWebsite().getId());
        tv_web_title.setText(website_name);
        int auth_status = websiteEntity.getTeam().getAuth_status();
        member_status = websiteEntity.getMember_status();//身份为2或3时可查看账号备注
        // auth_status 1 shows the three counter rows and 2 shows only the single note row; any
        // other value keeps the layout's default visibility and fills no counts.
        if (auth_status == 1) {
            ll_web.setVisibility(View.GONE);
            ll_pinglun.setVisibility(View.VISIBLE);
            ll_beizhu.setVisibility(View.VISIBLE);
            ll_liulan.setVisibility(View.VISIBLE);
            SiMiWebsite(websiteEntity);
        } else if (auth_status == 2) {
            ll_pinglun.setVisibility(View.GONE);
            ll_beizhu.setVisibility(View.GONE);
            ll_liulan.setVisibility(View.GONE);
            ll_web.setVisibility(View.VISIBLE);
            publicTeam(websiteEntity);
        }


    }

    /**
     * Fills the counters for the auth_status 1 layout; both lists must be non-null because size()
     * is called on them, and an empty account list shows the bare label so a tap opens the editor.
     */
    private void SiMiWebsite(WebViewBean websiteEntity) {
        List<WebViewBean.CommentListBean> comment_list = websiteEntity.getComment_list();
        List<WebViewBean.AccountListBean> account_list = websiteEntity.getAccount_list();
        int visit_num = websiteEntity.getWebsite().getVisit_num();

        pinglunsize.setText("" + comment_list.size());
        if (account_list.size() == 0) {
            tv_beizhusize.setText("账号备注");
        } else {
            tv_beizhusize.setText("账号备注：" + account_list.size());
        }
        tv_liulansize.setText("浏览人：" + visit_num);

    }

    /**
     * Uses the same empty-versus-count wording as the ADDBEIZHU case in onActivityResult, so the
     * label looks the same whether it was set on load or after editing.
     */
    private void publicTeam(WebViewBean websiteEntity) {
        List<WebViewBean.AccountListBean> account_list = websiteEntity.getAccount_list();
        if (account_list.size() == 0) {
            tv_biezhu.setText("账号备注");
        } else {
            tv_biezhu.setText("账号备注：(" + account_list.size() + ")");
        }

    }

    @Override
    public void onBackPressed() {
        // Back steps through page history first and closes the screen only when no earlier page is
        // left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is reloaded each time the screen leaves the foreground; the analytics pause
        // call pairs with the resume call in onResume to time the session.
        webView.reload();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        MobclickAgent.onResume(this);//统计时长
    }
}
