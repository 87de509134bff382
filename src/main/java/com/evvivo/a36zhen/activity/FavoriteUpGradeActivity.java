/*
 * Collects a name and mobile number for a team upgrade and posts them with the team_id extra to
 * the promote endpoint. Text watchers copy each field into name and mobile as the user types, and
 * the send image calls upgrade only when both are non-empty. On a success reply it opens
 * FavoriteUpSuccessActivity with the name and the tean_name extra, then closes itself.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;

import okhttp3.FormBody;

/**
 *
 * 升级页面填写信息
 */
public class FavoriteUpGradeActivity extends BaseActivity {
    private EditText et_name;
    private EditText et_phone;
    private ImageView img_fs;
    /**
     * These start as empty strings so the non-empty check in the click handler works before any
     * typing happens.
     */
    private String name="";
    private String mobile="";
    private TextView tv_back;

    @Override
    protected int getContentResid() {
        return R.layout.favority_upgrade_layout;
    }

    @Override
    protected void init() {
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        // Back closes this screen without sending anything.
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_back.setTypeface(iconfont);

        et_name=(EditText)findViewById(R.id.et_name);
        et_phone=(EditText)findViewById(R.id.et_phone);
        img_fs=(ImageView)findViewById(R.id.img_fs);

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, so clearing the field turns name back into an empty
                // string and blocks sending.
                name=s.toString();

            }
        });

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mobile = s.toString();

            }
        });

        img_fs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must hold some text, and whitespace-only text still passes; a
                // blocked tap gives no feedback.
                if (!name.equals("")&&!mobile.equals("")){
                    upgrade();
                }
            }
        });








    }

    private void upgrade() {
        // Both values come from the opening intent; tean_name is only handed on to the success
        // page.
        final String team_id=getIntent().getStringExtra("team_id");
        final String tean_name=getIntent().getStringExtra("tean_name");


        L.e("name-----------"+name+"----------phone-------------"+mobile+"---------team_id--------"+team_id);



            FormBody formBody=new FormBody.Builder()
                    .add("team_id",team_id)
                    .add("name",name)
                    .add("mobile",mobile)
                    .build();
            PostUtil.postJson(formBody, "https://www.town.example/m/v1/promote", new PostUtil.OnPostDownListener() {
                @Override
                public void onDownSuccess(String json) {
                    if (json != null) {
                        // The reply is shown as a toast whether or not it succeeded; only a
                        // success moves on.
                        SuccessBean successBean = JsonUtil.getSuccess(json);

                        ToastUtil.toast(FavoriteUpGradeActivity.this, successBean);

                        if (successBean.isSuccess()) {

                            // The next page shows the name that was sent, not a value from the
                            // reply, and it replaces this one.
                            Intent intent=new Intent(FavoriteUpGradeActivity.this,FavoriteUpSuccessActivity.class);
                            intent.putExtra("name",name);
                            intent.putExtra("tean_name",tean_name);
                            startActivity(intent);
                            FavoriteUpGradeActivity.this.finish();


                        }

                    }
                }
            });



    }
}
