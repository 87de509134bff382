package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.util.L;

public class GuidanceActivity extends BaseActivity {

    private WebView webView;
    private String url;
    private String email;
    private String password;
    private String join;
    private Intent intent;
    private String from;
    private String name;
    private String open_id;
    private String img_url;

    @Override
    protected int getContentResid() {
        return R.layout.guidance_layout;
    }

    @Override
    protected void init() {
        // Full-screen flags are set before the layout's views are looked up.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取参数
        Intent intent = getIntent();
        email = intent.getStringExtra("email");
        password = intent.getStringExtra("password");
        join = intent.getStringExtra("join");
        from = intent.getStringExtra("from");
        name = intent.getStringExtra("name");
        open_id = intent.getStringExtra("open_id");
        img_url = intent.getStringExtra("img_url");


        L.e("join--------------"+join);
        webView = (WebView) findViewById(R.id.web_view);
        // Page loaded from the app's assets folder.
        url = "file:///android_asset/guide/index.html";
        loadLocalHtml(url);
    }

    private void loadLocalHtml(String url) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if("http://start/".equals(url)) {
                    if (join.equals("join")) {
                        // Forwards every received detail unchanged to the next screen.
                        intent = new Intent(GuidanceActivity.this, ChooseActivity.class);
                        intent.putExtra("email",email);
                        intent.putExtra("password",password);
                        intent.putExtra("name",name);
                        intent.putExtra("open_id",open_id);
                        intent.putExtra("img_url",img_url);
                        intent.putExtra("from",from);
                    } else if(join.equals("homeActivity")){
                        intent = new Intent(GuidanceActivity.this, HomeActivity.class);
                        }
                    startActivity(intent);
                    finish();
                }
                // Returning true for every URL stops the WebView from loading any navigation
                // itself. Links other than the start signal do nothing.
                return true;
            }
        });
        webView.loadUrl(url);
    }
}
