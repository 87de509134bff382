/*
 * Runs the login screen: a QQ or WeChat sign-in through ShareSDK, or a jump to the activation-code
 * or phone-registration screens. A tap records the platform in from and asks the SDK for user
 * info. The SDK callbacks store name, open_id and img_url in fields and post message codes through
 * UIHandler to handleMessage. The login message sends those fields to the server, and QQjoin saves
 * a successful reply in the USERBUNDLE preferences and then opens ChooseActivity or HomeActivity.
 * onComplete must fill the shared fields before the login message is handled.
 */
package com.evvivo.a36zhen.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener, Handler.Callback {
    /**
     * Message codes dispatched by handleMessage.
     */
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_LOGIN = 2;
    private static final int DIALOG = 6;
    private String name;
    private String open_id;
    private String img_url;
    private TextView qq_login, weixin_login;
    private TextView tv_havekey, tv_zhuce;
    private ProgressDialog progressDialog;
    /**
     * Holds either "weixin" or "qq". It decides which id becomes open_id, which server path is
     * called and what is forwarded to ChooseActivity.
     */
    private String from = "";
    private Handler handler = new Handler();
    private String join = "join";
    private Intent intent;
    private TextView qq;
    private Call call;

    @Override
    protected int getContentResid() {
        return R.layout.denglu_layout;
    }

    @Override
    protected void init() {
        // The SDK is started here and stopped in onDestroy; platform objects are only created
        // later, on taps.
        ShareSDK.initSDK(this);

        tv_havekey = (TextView) findViewById(R.id.tv_havekey);
        tv_havekey.setOnClickListener(this);

        tv_zhuce = (TextView) findViewById(R.id.tv_zhuce);
        tv_zhuce.setOnClickListener(this);

        qq_login = (TextView) findViewById(R.id.qq_login);
        qq_login.setOnClickListener(this);

        weixin_login = (TextView) findViewById(R.id.weixin_login);
        weixin_login.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_login://微信登入
                //友盟统计代码
                MobclickAgent.onEvent(JoinActivity.this, "WeChatJoin");
                // from is set before authorize because the callbacks read it to pick the id
                // source.
                from = "weixin";
                authorize(new Wechat(this));
                break;
            case R.id.qq_login://qq登入
                //友盟统计代码
                MobclickAgent.onEvent(JoinActivity.this, "QQJoin");
                from = "qq";
                authorize(new QQ(this));
                break;
            case R.id.tv_havekey://已有激活码页面
                Intent intent = new Intent(JoinActivity.this, HaveKeyActivity.class);
                // Request code 1 lets onActivityResult close this screen when the activation-code
                // screen reports RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_zhuce://手机注册页面
                Intent intent1 = new Intent(JoinActivity.this, ZhuceActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * A platform that already holds an authorization has it removed first, so each tap goes
     * through authorization again. showUser(null) then requests the signed-in user's own info,
     * which arrives in onComplete with action ACTION_USER_INFOR.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            plat.removeAccount();
        }
        plat.setPlatformActionListener(this);
        plat.showUser(null);
    }

    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> res) {
        // QQ uses the platform's stored user id and WeChat uses the unionid entry of the response
        // map. Either way the value lands in open_id for the server request.
        if ("qq".equals(from)) {
            open_id = platform.getDb().getUserId();
        } else {
            open_id = res.get("unionid").toString();
        }
        name = platform.getDb().getUserName();
        img_url = platform.getDb().getUserIcon();
        // Only the user-info action goes on to the success toast and the login message.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            if ("qq".equals(from)) {
                login(platform.getName(), platform.getDb().getUserId(), res);
            } else if ("weixin".equals(from)) {
                login(platform.getName(), res.get("unionid").toString(), res);
            }
        }
        L.e("open_id----------------------" + open_id + "--------nickName--------------" + name + "--------------img_url-----------" + img_url);
        L.e("res--------------------" + res);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Errors and cancels of the user-info action become messages, so the toast and dialog
        // handling run in handleMessage.
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        throwable.printStackTrace();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        if (i == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each auth case dismisses the progress dialog if one exists; the dialog only exists after
        // a DIALOG message. Returning false lets the handler's own message handling run as well.
        switch (msg.what) {
            case MSG_AUTH_CANCEL: {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            break;
            case MSG_AUTH_ERROR: {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            break;
            case MSG_AUTH_COMPLETE: {
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
            break;
            case MSG_LOGIN: {
                // The request is built from the name, open_id and img_url fields filled in
                // onComplete, not from msg.obj.
                FormBody formBody = new FormBody.Builder()
                        .add("name", name)
                        .add("open_id", open_id)
                        .add("img_url", img_url)
                        .build();
                // QQ posts to the open-id lookup path and WeChat to the union-id lookup path. Both
                // replies go through QQjoin, and a null reply is dropped.
                if ("qq".equals(from)) {
                    PostUtil.postJson(formBody, "https://www.app-server.example/m/v1/user/getByOpenId", new PostUtil.OnPostDownListener() {
                        @Override
                        public void onDownSuccess(String json) {
                            if (json != null) {
                                QQjoin(json);
                            }
                        }
                    });
                } else {
                    PostUtil.postJson(formBody, "https://www.app-server.example/m/v1/user/getByUnionId", new PostUtil.OnPostDownListener() {
                        @Override
                        public void onDownSuccess(String json) {
                            if (json != null) {
                                QQjoin(json);
                            }
                        }
                    });
                }
            }
            break;
            case DIALOG:
                progressDialog = new ProgressDialog(this);
                progressDialog.show();
                break;
        }
        return false;
    }

    /**
     * Acts only when the reply has success true. It saves the raw reply under user, the platform
     * nickname under username and the reply's user.password under passsword, which are the exact
     * keys MainActivity reads at launch. A user with m_set_tag and set_tag both 0 goes to
     * ChooseActivity with the login details; any other pair goes to HomeActivity, and either way
     * this screen finishes. optInt yields 0 for a missing tag, so a reply without tags is routed
     * to ChooseActivity. A false success leaves the user on this screen.
     */
    private void QQjoin(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean success = jsonObject.optBoolean("success");
            if (success) {
                SharedPreferences mySharedPreferences = getSharedPreferences("USERBUNDLE",
                        Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("user", json);
                String usernames = name;
                JSONObject user = new JSONObject(json).optJSONObject("user");
                String userpasswords = user.optString("password");
                //友盟统计：QQ登陆
                MobclickAgent.onProfileSignIn("QQ",open_id);
                editor.putString("username", usernames);
                editor.putString("passsword", userpasswords);
                // commit writes synchronously, so the values are stored before the next screen
                // starts.
                editor.commit();
                int m_set_tag = user.optInt("m_set_tag");
                int set_tag = user.optInt("set_tag");
                if (m_set_tag == 0 && set_tag == 0) {
                    intent = new Intent(this, ChooseActivity.class);
                    intent.putExtra("join", join);
                    intent.putExtra("from", from);
                    intent.putExtra("name", name);
                    intent.putExtra("open_id", open_id);
                    intent.putExtra("img_url", img_url);
                } else {
                    intent = new Intent(this, HomeActivity.class);
                }
                startActivity(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts MSG_LOGIN with the platform name in obj; handleMessage builds the request from the
     * fields set in onComplete.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }
}
