/*
 * Hosts a search screen that swaps two child fragments in one container: index 0 by default, and
 * index 1, a FindFragmentSecond set to global-search type, in search mode. The seachType flag
 * records search mode and drives back-button visibility through backGone, while each shituQieHuan
 * call flips between showing the text field and showing tv_tuijian, tracked by the type flag. Text
 * typed into the field flows through afterTextChanged to findFragmentSecond. An intent extra
 * "seach" equal to "seachFrom" opens straight in search mode, and an overlay pair passed in
 * through setFrameLayout is hidden when the field is tapped and shown again on leaving search
 * mode.
 */
package com.evvivo.a36zhen.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseFragment;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements TextWatcher {

    /**
     * Indices into fragmentList, passed to selectFragment as a show/hide pair.
     */
    private static int FIRSTFRAGMENT = 0;
    private static int SECONDFRAGMENT = 1;

    private TextView tv_back;
    private View tv_tuijian;
    private EditText search;
    private TextView fangfajing2;
    private ImageView img_seach;

    private List<Fragment> fragmentList;
    /**
     * True when the next shituQieHuan call will reveal the search field; it starts false, so the
     * first call hides the field.
     */
    private boolean type = false;
    /**
     * True while in search mode; backGone and the back-click handler read it to decide what the
     * back button does.
     */
    private boolean seachType = false;
    private InputMethodManager imm;
    private FrameLayout fff;
    private ImageView hei;
    /**
     * Text written back into the field each time shituQieHuan reveals it.
     */
    private String value = "";
    private FindFragmentSecond findFragmentSecond;

    @Override
    protected int getContentResid() {
        return R.layout.activity_sousuo_two_layout;
    }

    public static NewsFragment newInstance() {
        Bundle args = new Bundle();
        NewsFragment fragment = new NewsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(View view) {
        Typeface iconfont = TypefaceUtil.getIconfont(getActivity().getAssets());
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // seachType is still false here, so the back button starts hidden; tv_back must already be
        // assigned.
        backGone();
        // Null when the activity was started without the extra, which is the only case where back
        // leaves search mode in place instead of finishing.
        final String seachFrom = getActivity().getIntent().getStringExtra("seach");
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*当带有放大镜切换为输入框的时候，点击back按钮就没有按钮的返回功能，而仅仅是将显示调成横线的显示样式*/
                if (seachType && seachFrom == null) {
                    fangfajing2.setVisibility(View.GONE);
                    img_seach.setVisibility(View.VISIBLE);
                    shituQieHuan();
                    seachType = false;
                    backGone();
                    // Returns to the default child: show index 0, hide index 1.
                    selectFragment(FIRSTFRAGMENT, SECONDFRAGMENT);
                    if (fff != null && hei != null) {
                        // The decor view and its window token can be absent, so the keyboard is
                        // only hidden when both exist and the input method is active.
                        View view = getActivity().getWindow().peekDecorView();
                        if (imm.isActive() && view != null && view.getWindowToken() != null) {
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        fff.setVisibility(View.VISIBLE);
                        hei.setVisibility(View.VISIBLE);
                    }
                    L.e("111111111removeAllView");
                    // Announces the exit from search mode to any receiver registered for the
                    // "removeAllView" action.
                    Intent intent = new Intent();
                    intent.setAction("removeAllView");
                    getActivity().sendBroadcast(intent);
                } else {
                    /*否则退出当前Activity*/
                    getActivity().finish();
                }
            }
        });
        tv_tuijian = view.findViewById(R.id.tv_tuijian);
        search = (EditText) view.findViewById(R.id.search_view);
        fangfajing2 = (TextView) view.findViewById(R.id.fangfajing2);
        fangfajing2.setTypeface(iconfont);
        fangfajing2.setVisibility(View.GONE);
        // Registers this fragment as watcher so every edit reaches afterTextChanged.
        search.addTextChangedListener(this);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSearchOverlay();
            }
        });

        // The list must be filled before any selectFragment call, since that method indexes into
        // it.
        fragmentList = new ArrayList<Fragment>();
        FragmentSousuoFirst fragmentSousuoFirst = FragmentSousuoFirst.newInstance();
        fragmentList.add(fragmentSousuoFirst);
        findFragmentSecond = FindFragmentSecond.newInstance();
        findFragmentSecond.setType(PathKey.Authority.QUANJUSEACH);
        fragmentList.add(findFragmentSecond);

        img_seach = (ImageView) view.findViewById(R.id.img_seach);

        // Opened for searching: enter search mode at once; img_seach gets no click listener in
        // this branch.
        if (seachFrom != null && seachFrom.equals("seachFrom")) {
            seachType = true;
            backGone();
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
                    backGone();
                    search.setText("");
                    fangfajing2.setVisibility(View.VISIBLE);
                    img_seach.setVisibility(View.GONE);
                    shituQieHuan();
                    selectFragment(SECONDFRAGMENT, FIRSTFRAGMENT);
                }
            });
            selectFragment(FIRSTFRAGMENT, SECONDFRAGMENT);
        }
        // Both branches end here. Default launch: type false, so the field is hidden and
        // tv_tuijian shown, leaving type true for the img_seach click to reveal the field. Search
        // launch: the call above already flipped type to true, so this second call reveals the
        // field.
        shituQieHuan();
    }

    /**
     * Until this is called, fff and hei are null and the overlay steps in hideSearchOverlay and
     * the back handler are skipped.
     */
    public void setFrameLayout(FrameLayout fff, ImageView hei) {
        this.fff = fff;
        this.hei = hei;
    }

    /**
     * Acts only once both imm (set in init) and fff are set.
     */
    private void hideSearchOverlay() {
        if (imm != null && fff != null) {
            hei.setVisibility(View.GONE);
            fff.setVisibility(View.GONE);
        }
    }

    public void backGone() {
        if (seachType) {
            tv_back.setVisibility(View.VISIBLE);
        } else {
            tv_back.setVisibility(View.GONE);
        }
    }

    /**
     * If the shown child is already added, one transaction hides the other and shows it; otherwise
     * the same transaction adds it to framet_sousuo first. The activity's fragment manager is
     * used, so both children live in the host activity.
     */
    private void selectFragment(int Showposition, int Hideposition) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        if (fragmentList.get(Showposition).isAdded()) {
            manager.beginTransaction()
                    .hide(fragmentList.get(Hideposition))
                    .show(fragmentList.get(Showposition))
                    .commit();
        } else {
            manager.beginTransaction()
                    .hide(fragmentList.get(Hideposition))
                    .add(R.id.framet_sousuo, fragmentList.get(Showposition))
                    .show(fragmentList.get(Showposition))
                    .commit();
        }
    }

    public void shituQieHuan() {
        if (type) {
            search.setVisibility(View.VISIBLE);
            tv_tuijian.setVisibility(View.GONE);
            search.requestFocus();
            //此处是为了保证切换的时候就是原来的模样
            search.setText(value);
            type = false;
        } else {
            search.setVisibility(View.GONE);
            tv_tuijian.setVisibility(View.VISIBLE);
            type = true;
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
        // Forwards the whole current text after every change, not just the edited part.
        String string = s.toString();
        L.e("输入框信息---------------" + string);
        findFragmentSecond.setText(string);
    }
}
