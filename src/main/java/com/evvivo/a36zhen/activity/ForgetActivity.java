/*
 * Sends a password-reset request for the email typed into the form. It shows the server's reply as
 * a toast and closes the screen about 1.8 seconds after a successful reply. Editing the field
 * resets its text color.
 */
package com.evvivo.a36zhen.activity;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;

public class ForgetActivity extends BaseActivity implements TextWatcher {
    private TextView back;
    private TextInputLayout find_password;
    private TextView tv_finish;
    /**
     * Created when the activity is constructed, so posted runnables run on the main thread.
     */
    private Handler handler = new Handler();
    @Override
    protected int getContentResid() {
        return R.layout.forget_activity_layout;
    }

    @Override
    protected void init() {
        super.init();
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        back = (TextView) findViewById(R.id.tv_back);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        back.setTypeface(iconfont);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        find_password = (TextInputLayout) findViewById(R.id.find_password);
        find_password.getEditText().addTextChangedListener(this);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = find_password.getEditText().getText().toString();
                String str = String.format("https://www.shop.example/sendToken?email=%s",email);
                L.e("忘记密码----str-------"+str);
                DownUtil.downJSON(str, new DownUtil.OnDownListener() {
                    @Override
                    public void onDownSucc(String url, Object obj) {
                        String json = (String) obj;
                        if(json != null){
                            final SuccessBean successBean = JsonUtil.getSuccess(json);
                            // The toast is shown for failure as well as success. Only success
                            // schedules closing.
                            ToastUtil.toast(ForgetActivity.this,successBean);
                            if(successBean.isSuccess()){
                                // A background thread waits 1800 ms so the toast can be read, then
                                // posts `finish` back through `handler` onto the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SystemClock.sleep(1800);
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }
                    }
                });

            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit and sets the input text to the `ziti` color.
        find_password.getEditText().setTextColor(getResources().getColor(R.color.ziti));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
