/*
 * Email and password login screen. `login` posts the credentials to the login endpoint. On success
 * it stores the response JSON, the email and an MD5 hash of the password in "USERBUNDLE"
 * preferences and records the sign-in with analytics. It then opens `ChooseActivity` or
 * `HomeActivity`, depending on the user's two tag flags. On failure it dismisses the progress
 * dialog and shows the server's message through a main-thread handler.
 */
package com.evvivo.a36zhen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.MD5Util;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import okhttp3.FormBody;

public class HaveKeyActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private TextView tv_back;
    private TextView tv_finish;
    private TextView tv_forget;
    private TextInputLayout userName;
    private TextInputLayout password;
    private Handler myhandler = new Handler();
    private Intent intent;
    private Dialog dialog;
    /**
     * Marker passed to `ChooseActivity` under the "join" extra.
     */
    private String join = "join";
    private String usernames;
    private String userpasswords;
    @Override
    protected int getContentResid() {
        return R.layout.denglu_havekey_layout;
    }

    @Override
    protected void init() {
        super.init();
        MobclickAgent.onEvent(this,"HaveKeyJoin");
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(this);
        tv_forget= (TextView) findViewById(R.id.tv_forget);
        tv_forget.setOnClickListener(this);
        userName = (TextInputLayout) findViewById(R.id.join_userName);
        password = (TextInputLayout) findViewById(R.id.join_password);
        userName.getEditText().addTextChangedListener(this);
        password.getEditText().addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                Intent intent = new Intent();
                // Back returns result code 1 with extra "key" set to 10.
                intent.putExtra("key",10);
                setResult(1,intent);
                finish();
                break;
            case R.id.tv_finish:
                // Shown before the request starts and dismissed in every branch that handles a
                // non-null response. Being cancelable lets the user back out while waiting.
                dialog = MyProgressDialog.getProgressDialog(this);
                dialog.setCancelable(true);
                dialog.show();
                login();
                break;
            case R.id.tv_forget:
                startActivity(new Intent(this,ForgetActivity.class));
                break;
        }
    }

    private void login(){
        usernames = userName.getEditText().getText().toString();
        userpasswords = password.getEditText().getText().toString();
        //建立请求体
        FormBody formBody = new FormBody.Builder()
                .add("email",usernames)
                .add("password",userpasswords)
                .build();
        PostUtil.postJson(formBody, "https://www.shop.example/m/v1/doLogin", new PostUtil.OnPostDownListener() {
            @Override
            public void onDownSuccess(String json) {
                if (json != null){
                    final SuccessBean successBean = JsonUtil.getSuccess(json);
                    if (successBean.isSuccess()) {
                        //保存用户信息
                        SharedPreferences mySharedPreferences = getSharedPreferences("USERBUNDLE",
                                Activity.MODE_PRIVATE);
                        SharedPreferences.Editor editor = mySharedPreferences.edit();
                        // The whole login response is stored, not selected fields.
                        editor.putString("user", json);
                        editor.putString("username",usernames);
                        // Only the MD5 hex digest of the password is saved, under the key
                        // "passsword".
                        editor.putString("passsword",MD5Util.getStringMD5(userpasswords));
                        editor.commit();
                        //umeng统计登录账号
                        MobclickAgent.onProfileSignIn(usernames);
                        //判断是否设置过关注点
                        int m_set_tag = UserUtil.getuser(HaveKeyActivity.this).getM_set_tag();
                        int set_tag = UserUtil.getuser(HaveKeyActivity.this).getSet_tag();
                        if(m_set_tag == 0&& set_tag == 0){
                            //如果没有设置跳转到ChooseActivity进行关注点设置
                            dialog.dismiss();
                            intent = new Intent(HaveKeyActivity.this, ChooseActivity.class);
                            // The typed email and password go along so the next screen has them.
                            intent.putExtra("join",join);
                            intent.putExtra("email",usernames);
                            intent.putExtra("password",userpasswords);
                        }else{
                            //否则跳转到主页
                            dialog.dismiss();
                            intent  = new Intent(HaveKeyActivity.this, HomeActivity.class);
                        }
                        // The caller receives RESULT_OK together with the same intent that is
                        // started next.
                        setResult(RESULT_OK,intent);
                        startActivity(intent);

                        finish();

                    } else {
                        //如果用户信息错误，弹出Toast
                        myhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                ToastUtil.toast(HaveKeyActivity.this, successBean);
                            }
                        });
                    }
                }
            }
        });
}
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // One watcher serves both fields, so editing either one resets the text color of both.
        userName.getEditText().setTextColor(getResources().getColor(R.color.ziti));
        password.getEditText().setTextColor(getResources().getColor(R.color.ziti));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
