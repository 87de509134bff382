/*
 * Hosts a search screen that swaps between two fragments in one container: a first fragment for
 * browsing and FindFragmentSecond, which receives every change to the search box text. Intent
 * extras set the starting state. With "seach" equal to "seachFrom", the screen opens straight into
 * search mode. A "type" extra passes the type, user id and optional starting text to the second
 * fragment. The back button leaves search mode and shows the first fragment again, unless the
 * screen was opened with a "seach" extra, in which case back closes the activity.
 */
package com.evvivo.a36zhen.activity;

import android.app.Service;
import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.fragment.FindFragmentSecond;
import com.evvivo.a36zhen.fragment.FragmentSousuoFirst;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class SouSuoActivityTwo extends BaseActivity implements TextWatcher {

    private TextView tv_back;
    private EditText search;
    private View tv_tuijian;
    private boolean type;
    /**
     * Counts shituQieHuan calls. Its parity picks which flags are passed to toggleSoftInput.
     */
    private int i = 1;
    private TextView fangfajing2;
    private ImageView img_seach;
    /**
     * Indexes into fragmentList, so they depend on the first fragment being added before the
     * second one in init.
     */
    private static int FIRSTFRAGMENT = 0;
    private static int SECONDFRAGMENT = 1;
    private List<Fragment> fragmentList;
    /**
     * True while the second fragment is showing. The back button uses it to choose between leaving
     * search mode and closing the screen.
     */
    private boolean seachType = false;
    private FindFragmentSecond findFragmentSecond;
    /**
     * Replaced in init by the "value" extra, which is null when that extra is absent. shituQieHuan
     * puts it into the search box only when it is non-null.
     */
    private String value = "";

    @Override
    protected int getContentResid() {
        return R.layout.sousuo_layout_favorite;
    }

    @Override
    protected void init() {
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);

        final String seachFrom = getIntent().getStringExtra("seach");

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a screen that entered search mode by tapping img_seach (seachFrom is null)
                // drops back to the first fragment. Here shituQieHuan flips the search box back to
                // hidden.
                if (seachType && seachFrom == null) {
                    fangfajing2.setVisibility(View.GONE);
                    img_seach.setVisibility(View.VISIBLE);
                    shituQieHuan();
                    seachType = false;
                    selectFragment(FIRSTFRAGMENT, SECONDFRAGMENT);
                } else {
                    finish();
                }
            }
        });
        tv_tuijian = findViewById(R.id.tv_tuijian);
        search = (EditText) findViewById(R.id.search_view);
        shituQieHuan();
        fangfajing2 = (TextView) findViewById(R.id.fangfajing2);
        fangfajing2.setTypeface(iconfont);
        fangfajing2.setVisibility(View.GONE);

        // The listener is attached after the first shituQieHuan call, but later setText calls in
        // init and in the click handler do reach afterTextChanged and the second fragment.
        search.addTextChangedListener(this);

        fragmentList = new ArrayList<>();
        FragmentSousuoFirst fragmentSousuoFirst = FragmentSousuoFirst.newInstance();
        fragmentList.add(fragmentSousuoFirst);

        findFragmentSecond = FindFragmentSecond.newInstance();
        // This local String hides the boolean field type. It holds only the intent extra.
        String type = getIntent().getStringExtra("type");
        value = getIntent().getStringExtra("value");

        L.e("type------------" + type + "--------value------------" + value);


        if (type != null) {
            findFragmentSecond.setType(type);
            String user_id = String.valueOf(UserUtil.getuser(this).getId());
            findFragmentSecond.setUserId(user_id);
            if (value != null) findFragmentSecond.setText(value);
        }
        fragmentList.add(findFragmentSecond);

        img_seach = (ImageView) findViewById(R.id.img_seach);

        if (seachFrom != null && seachFrom.equals("seachFrom")) {
            seachType = true;
            // Clearing the box first sends "" to the second fragment. The following shituQieHuan
            // then fills the box with value when one was passed in, so the fragment ends up with
            // that text.
            search.setText("");
            fangfajing2.setVisibility(View.VISIBLE);
            img_seach.setVisibility(View.GONE);
            shituQieHuan();
            selectFragment(SECONDFRAGMENT, FIRSTFRAGMENT);
        } else {
            img_seach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seachType = true;
                    search.setText("");
                    fangfajing2.setVisibility(View.VISIBLE);
                    img_seach.setVisibility(View.GONE);

                    shituQieHuan();
                    selectFragment(SECONDFRAGMENT, FIRSTFRAGMENT);
                }
            });
            selectFragment(FIRSTFRAGMENT, SECONDFRAGMENT);
        }
    }

    private void selectFragment(int Showposition, int Hideposition) {
        FragmentManager manager = getSupportFragmentManager();
        // Adds the fragment to framet_sousuo only on its first display and afterwards just toggles
        // visibility, so each fragment instance is added at most once.
        if (fragmentList.get(Showposition).isAdded()) {
            manager.beginTransaction().hide(fragmentList.get(Hideposition))
                    .show(fragmentList.get(Showposition)).commit();
        } else {
            manager.beginTransaction().hide(fragmentList.get(Hideposition))
                    .add(R.id.framet_sousuo, fragmentList.get(Showposition))
                    .show(fragmentList.get(Showposition)).commit();
        }
        L.e("执行这个selectFragment----方法--");
    }


    public void shituQieHuan() {
        // The post-increment makes the parity check below use the updated count. The first call
        // logs 1 and leaves i at 2, so it takes the HIDE_NOT_ALWAYS branch, and later calls
        // alternate.
        L.e("i------------------" + i++);
        if (type) {
            search.setVisibility(View.VISIBLE);
            tv_tuijian.setVisibility(View.GONE);
            search.requestFocus();
            if (value != null) {
                search.setText(value);
            }

            type = false;
        } else {
            search.setVisibility(View.GONE);
            tv_tuijian.setVisibility(View.VISIBLE);

            type = true;
        }
        if (i % 2 == 0) {
            ((InputMethodManager) this.getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            ((InputMethodManager) this.getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        }


    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String string = s.toString();
        L.e("输入框信息----sssssssss-----------" + string);
        // Forwards every change, including programmatic setText calls, to the second fragment,
        // which does its own searching.
        findFragmentSecond.setText(string);
    }
}
