/*
 * Lets the user choose between two kinds of new favourites folder, swapping a fragment into
 * R.id.framelayout for each radio button. Every check change recolours both buttons, using xuan
 * for the chosen one and nozan for the other, and replaces the shown fragment with a new instance,
 * so the other tab's state is not kept. A click on the group's first child at the end of init()
 * chooses the starting option.
 */
package com.evvivo.a36zhen.activity;

import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.fragment.KaiFangFragment;
import com.evvivo.a36zhen.fragment.XieZuoFragment;
import com.evvivo.a36zhen.util.TypefaceUtil;

/**
 * 新建收藏夹
 */

public class XinJianFavoriteActivity extends BaseActivity {
    private RadioGroup mRg;
    private Typeface iconfont;
    private TextView tv_back;
    private RadioButton gongkai, xiezuo;


    @Override
    protected int getContentResid() {
        return R.layout.add_favorite_layout;
    }

    @Override
    protected void init() {
        super.init();
        iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XinJianFavoriteActivity.this.finish();
            }
        });

        gongkai = (RadioButton) findViewById(R.id.rb_kaifang);
        xiezuo = (RadioButton) findViewById(R.id.rb_xiezuo);
        mRg = (RadioGroup) findViewById(R.id.mRg);
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                FragmentManager manager = getSupportFragmentManager();
                switch (checkedId) {
                    case R.id.rb_kaifang:
                        gongkai.setTextColor(getResources().getColor(R.color.xuan));
                        xiezuo.setTextColor(getResources().getColor(R.color.nozan));
                        manager.beginTransaction().replace(R.id.framelayout, KaiFangFragment.newInstance()).commit();
                        break;
                    case R.id.rb_xiezuo:
                        gongkai.setTextColor(getResources().getColor(R.color.nozan));
                        xiezuo.setTextColor(getResources().getColor(R.color.xuan));
                        manager.beginTransaction().replace(R.id.framelayout, XieZuoFragment.newInstance()).commit();
                        break;

                }
            }
        });
        // Selects the first button so a fragment shows on entry; if the layout already marks that
        // button checked, no change event fires and the frame stays empty.
        mRg.getChildAt(0).performClick();

    }


}
