/*
 * Opens the address passed in the "baidu" extra in an in-app WebView, with JavaScript, file access
 * and zoom controls on. Links stay in the same view, and the back key walks the page history
 * before closing the screen.
 */
package com.evvivo.a36zhen.activity;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.util.TypefaceUtil;

public class BaiDuWeb  extends BaseActivity{

    private TextView back;
    private        WebView wv_baidu;

    @Override
    protected int getContentResid() {
        return R.layout.baiduweb_layout;
    }

    @Override
    protected void init() {
        super.init();
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        back = (TextView) findViewById(R.id.tv_back);
        back.setTypeface(iconfont);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wv_baidu = (WebView) findViewById(R.id.wv_baidu);
        WebSettings webSettings = wv_baidu.getSettings();
        webSettings.setJavaScriptEnabled(true);//设置WebView属性,运行执行js脚本
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setBuiltInZoomControls(true); //设置支持缩放
        String baidu=getIntent().getStringExtra("baidu");
        wv_baidu.loadUrl(baidu);//加载需要显示的网页
        wv_baidu.setWebViewClient(new webViewClient());//设置Web视图
        wv_baidu.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条覆盖在内容区域内侧

    }
    /**
     * Loads every clicked link in this WebView itself and returns true, so no external browser is
     * asked to handle it.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return  true;//返回true，链接在当前WebView中打开，而不是外部浏览器

        }
    }
    /**
     * Back with history goes back one page and consumes the key. Back without history finishes the
     * activity. Every other key returns false, so default handling still runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_baidu.canGoBack()) {
            wv_baidu.goBack();   //后退
            return true;    //已处理
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return false;
    }

}
