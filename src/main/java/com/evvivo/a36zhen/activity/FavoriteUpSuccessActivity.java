/*
 * Confirms an upgrade request by filling two text views from the name and tean_name extras set by
 * FavoriteUpGradeActivity; the back control just closes it.
 */
package com.evvivo.a36zhen.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TypefaceUtil;

/**
 *
 * 申请升级成功页面
 */
public class FavoriteUpSuccessActivity extends BaseActivity {

    private TextView tv_name,tv_team_name;

    @Override
    protected int getContentResid() {
        return R.layout.favoriteupsuccess_layout;
    }

    @Override
    protected void init() {

        Typeface footIcon = TypefaceUtil.getIconfont(getAssets());
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(footIcon);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavoriteUpSuccessActivity.this.finish();
            }
        });

       String name= getIntent().getStringExtra("name");
        L.e("name-----------"+name);
        String tean_name=getIntent().getStringExtra("tean_name");

        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_team_name=(TextView)findViewById(R.id.tv_team_name);


        tv_name.setText(name);
        // tean_name is put inside a fixed message saying the request was received and support will
        // make contact; a missing extra prints as null.
        tv_team_name.setText("36镇已收到您的升级 "+tean_name+"收藏夹 请求客服会尽快与您取得联系");

    }
}
