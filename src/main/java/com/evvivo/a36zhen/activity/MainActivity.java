/*
 * Acts as the launch screen. It starts the Saomiao service with a type extra of 1, reads the saved
 * login and user tags, and after a two-second pause opens one of three screens and finishes. With
 * no saved username or password it opens JoinActivity; with both saved and both tags 0 it opens
 * ChooseActivity; otherwise it opens HomeActivity.
 */
package com.evvivo.a36zhen.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.webkit.WebView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.service.Saomiao;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity {
    private WebView img_kaichang;
    private Handler handler = new Handler();
    private int m_set_tag;
    private int set_tag;
    private String url;
    private Intent intent;
    int type = 1;

    @Override
    protected int getContentResid() {

		/*
		 * 设置日志加密 参数：boolean 默认为false（不加密）
		 */
        MobclickAgent.enableEncrypt(true);
		/* 设置调试模式 */
        MobclickAgent.setDebugMode(true);
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        intent = new Intent(MainActivity.this, Saomiao.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        startService(intent);
        // These keys match the ones QQjoin writes, including passsword. A missing key reads as an
        // empty string, which counts as logged out.
        SharedPreferences reg = getSharedPreferences("USERBUNDLE", Context.MODE_PRIVATE);
        final String username = reg.getString("username", "");
        final String password = reg.getString("passsword", "");
        // The tags are read before the thread starts, so the delayed routing sees them.
        getUserData();

        // The background thread sleeps 2000 ms, leaving the main thread free. It then posts the
        // routing to handler, which was created with this activity on the main thread, so
        // startActivity runs there.
        new Thread() {
            public void run() {
                SystemClock.sleep(2000);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if ((!username.equals("")) && (!password.equals(""))) {
                            if (set_tag == 0 && m_set_tag==0 && (!username.equals("")) && (!password.equals(""))) {
                                Intent intent = new Intent(MainActivity.this, ChooseActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(MainActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            startActivity(new Intent(MainActivity.this, JoinActivity.class));
                            finish();
                        }
                    }
                });
            }
        }.start();
    }


    private void loadLocalHtml(String url) {
        img_kaichang.getSettings().setJavaScriptEnabled(true);
        img_kaichang.loadUrl(url);
    }


    /*
    * 获取本地保存的用户标签
    * */
    public void getUserData() {
       UserBean.UserEntity user = UserUtil.getuser(MainActivity.this);
        L.e(" UserBean.UserEntity user---------------" + user);
        // No stored user gives both tags 0, which routes to ChooseActivity when credentials are
        // saved. Example: set_tag 1 with m_set_tag 0 goes to HomeActivity.
        if (user == null) {
            set_tag = 0;
            m_set_tag=0;
        } else {
            set_tag = user.getSet_tag();
            m_set_tag=user.getM_set_tag();
        }
        L.e(" set_tag---------------" + set_tag+"-------m_set_tag-------------"+m_set_tag);
    }
}
