/*
 * Lets the user pick one of two options from a radio group and returns the choice as a string
 * result. Each checked change maps the chosen button to a type code, and the finish button returns
 * that code under "returnData" and closes the screen.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.util.TypefaceUtil;

public class QuanXianAcivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private TextView tv_back;
    private RadioGroup radioGroup;

    @Override
    protected int getContentResid() {
        return R.layout.quanxianactivity_layout;
    }

    @Override
    protected void init() {
        super.init();
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);

        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                returnData(type);
            }
        });

        // Clicking the first child checks it, so onCheckedChanged sets type before any tap on
        // finish.
        radioGroup.getChildAt(0).performClick();

    }
    private TextView tv_finish;
    /**
     * Starts at -1 and keeps that value while no handled button is checked, in which case finish
     * returns "-1".
     */
    int type=-1;

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // ziji maps to 0 and fensi to 2; any other id leaves type unchanged.
        switch (checkedId) {
            case R.id.ziji:
                type=0;
                break;
            case R.id.fensi:
                type=2;
                break;

        }

    }

    private void returnData(int type){
        // The code is returned as text, so 2 becomes "2".
        String string = String.valueOf(type);
        Intent intent = new Intent();
        intent.putExtra("returnData", string);
        setResult(RESULT_OK, intent);
        finish();
    }
}
