/*
 * Shows the main tabbed screen. Four fragments share the container R.id.fl, and a tab switch hides
 * the other three and shows the chosen one, adding it the first time it is used. Checking a radio
 * button is the single entry point: its listener maps the button id to an RB_TAB_ code and calls
 * selectRg. selectRg recolors the tabs through setColor, swaps the tab labels through setText and
 * runs the fragment transaction. The text labels under the tabs only check the matching radio
 * button, and the plus image opens a popup that later receives the result of request code 1.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.fragment.FavoriteFragment;
import com.evvivo.a36zhen.fragment.HomeFirstFragment;
import com.evvivo.a36zhen.fragment.MineFragment;
import com.evvivo.a36zhen.fragment.NewsFragment;
import com.evvivo.a36zhen.popwindow.HomeActivtyPopwindow;
import com.evvivo.a36zhen.service.UpdateManager;
import com.evvivo.a36zhen.util.L;
import com.umeng.analytics.MobclickAgent;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Internal codes passed to selectRg. They are not view ids; the checked-change listener
     * translates the radio button ids into them.
     */
    private static final int RB_TAB_ZHEN = 1;
    private static final int RB_TAB_NEWS = 3;
    private static final int RB_TAB_MINE = 4;
    private static final int RB_TAB_FAVORITE = 2;
    private static final int FENXIANGZHI = 0;
    /**
     * Icon font loaded from assets in init. The radio buttons render their fa_icon_ strings with
     * it, so init must create it before any setTypeface call.
     */
    private Typeface iconfont;
    private RadioButton zhen, shoucang, add, news, mine;
    private TextView tv_zhen, tv_favorite, tv_find, tv_mine;
    private FavoriteFragment favoriteFragment;
    private HomeFirstFragment homeFirstFragment;
    private NewsFragment newsFragment;
    private MineFragment mineFragment;
    private RadioGroup mRg;
    private ImageView img_jiahao;
    /**
     * Most recent popup opened by the plus image. onActivityResult writes into this instance, so
     * it stays null until the plus image has been tapped once.
     */
    private HomeActivtyPopwindow popwindow;

    @Override
    protected int getContentResid() {
        return R.layout.navigation_layout;

    }

    @Override
    protected void init() {
        super.init();
//极光推送
        JPushInterface.setDebugMode(false);
        // The push service is initialised with the application context each time this screen's
        // init runs.
        JPushInterface.init(getApplicationContext());
        L.e("极光推送代码执行了");
//版本更新代码
        UpdateManager manager = new UpdateManager(HomeActivity.this);
        manager.checkUpdate();
        L.e("版本更新的代码执行了");
//友盟统计代码
        MobclickAgent.onEvent(this, "36zhen");

        iconfont = Typeface.createFromAsset(getAssets(), "iconfont.ttf");

        zhen = (RadioButton) findViewById(R.id.rb_tab_zhen);
        shoucang = (RadioButton) findViewById(R.id.rb_tab_favorite);
        add = (RadioButton) findViewById(R.id.rb_tab_add);
        news = (RadioButton) findViewById(R.id.rb_tab_news);
        mine = (RadioButton) findViewById(R.id.rb_tab_mine);

        zhen.setTypeface(iconfont);
        shoucang.setTypeface(iconfont);
        add.setTypeface(iconfont);
        news.setTypeface(iconfont);
        mine.setTypeface(iconfont);

        tv_zhen = (TextView) findViewById(R.id.tv_zhen);
        tv_favorite = (TextView) findViewById(R.id.tv_favorite);
        tv_find = (TextView) findViewById(R.id.tv_find);
        tv_mine = (TextView) findViewById(R.id.tv_mine);

        // Tapping a label does not switch tabs directly. onClick checks the matching radio button,
        // and the group's listener then does the switching.
        tv_zhen.setOnClickListener(this);
        tv_favorite.setOnClickListener(this);
        tv_find.setOnClickListener(this);
        tv_mine.setOnClickListener(this);

        // Each fragment is created once per activity instance. selectRg adds it to the container
        // only the first time its tab is chosen and afterwards just shows or hides it, so fragment
        // state survives tab changes.
        homeFirstFragment = HomeFirstFragment.newInstance();
        favoriteFragment = FavoriteFragment.newInstance();
        newsFragment = NewsFragment.newInstance();

        FrameLayout fff = (FrameLayout) findViewById(R.id.fffff);
        ImageView hei = (ImageView) findViewById(R.id.img_biankuang);
        // The news fragment receives two views from this activity's layout before it is attached
        // anywhere.
        newsFragment.setFrameLayout(fff, hei);

        mineFragment = MineFragment.newInstance();

        mRg = (RadioGroup) findViewById(R.id.icons_container);

        img_jiahao = (ImageView) findViewById(R.id.img_jiahao);
        // Every tap builds a new popup anchored on the radio group and replaces the previous one
        // in popwindow.
        img_jiahao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popwindow = new HomeActivtyPopwindow(HomeActivity.this, HomeActivity.this);
                popwindow.getPopwindow(mRg);

            }
        });

        // Ids without a case, such as rb_tab_add, leave the current tab unchanged.
        mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tab_favorite:
                        selectRg(RB_TAB_FAVORITE);
                        break;
                    case R.id.rb_tab_zhen:
                        selectRg(RB_TAB_ZHEN);
                        break;
                    case R.id.rb_tab_news:
                        selectRg(RB_TAB_NEWS);
                        break;
                    case R.id.rb_tab_mine:
                        selectRg(RB_TAB_MINE);
                        break;
                }
            }
        });
        // Clicking the group's first child checks it. This line must stay after the listener is
        // registered so that the resulting check change reaches selectRg and shows the initial
        // tab.
        mRg.getChildAt(0).performClick();
    }

    /**
     * Applies one tab selection. Every branch colors the chosen tab with setColor(true) and the
     * rest with false, passes the tab name to setText, and hides the other three fragments. If the
     * chosen fragment is already added it is only shown; otherwise it is added to R.id.fl in the
     * same transaction. Example: the first pick of RB_TAB_FAVORITE finds favoriteFragment not
     * added, so it is added and shown; returning later takes the isAdded branch and reuses it. A
     * value outside the four codes changes nothing.
     */
    private void selectRg(int select) {
        FragmentManager manager = getSupportFragmentManager();
        switch (select){
            case RB_TAB_ZHEN:
                setColor(zhen, true, tv_zhen);
                setColor(shoucang, false, tv_favorite);
                setColor(news, false, tv_find);
                setColor(mine, false, tv_mine);
                // This string must match one of the names tested in setText, or the labels keep
                // their previous text.
                setText("rb_tab_zhen");
                if (homeFirstFragment.isAdded()) {
                    manager.beginTransaction().hide(newsFragment).hide(favoriteFragment).hide(mineFragment).show(homeFirstFragment).commit();
                } else {
                    manager.beginTransaction().hide(newsFragment).hide(favoriteFragment).hide(mineFragment).add(R.id.fl, homeFirstFragment).show(homeFirstFragment).commit();
                }
                break;
            case RB_TAB_FAVORITE:
                setColor(zhen, false, tv_zhen);
                setColor(shoucang, true, tv_favorite);
                setColor(news, false, tv_find);
                setColor(mine, false, tv_mine);
                setText("rb_tab_favorite");
                if (favoriteFragment.isAdded()) {
                    manager.beginTransaction().hide(homeFirstFragment).hide(newsFragment).hide(mineFragment).show(favoriteFragment).commit();
                } else {
                    manager.beginTransaction().hide(homeFirstFragment).hide(newsFragment).hide(mineFragment).add(R.id.fl, favoriteFragment).show(favoriteFragment).commit();
                }
                break;
            case RB_TAB_NEWS:
                setColor(zhen, false, tv_zhen);
                setColor(shoucang, false, tv_favorite);
                setColor(news, true, tv_find);
                setColor(mine, false, tv_mine);
                setText("rb_tab_news");
                if (newsFragment.isAdded()) {
                    manager.beginTransaction().hide(homeFirstFragment).hide(favoriteFragment).hide(mineFragment).show(newsFragment).commit();
                } else {
                    manager.beginTransaction().hide(homeFirstFragment).hide(favoriteFragment).hide(mineFragment).add(R.id.fl, newsFragment).show(newsFragment).commit();
                }
                break;
            case RB_TAB_MINE:
                setColor(zhen, false, tv_zhen);
                setColor(shoucang, false, tv_favorite);
                setColor(news, false, tv_find);
                setColor(mine, true, tv_mine);
                setText("rb_tab_mine");
                if (mineFragment.isAdded()) {
                    manager.beginTransaction().hide(homeFirstFragment).hide(favoriteFragment).hide(newsFragment).show(mineFragment).commit();
                } else {
                    manager.beginTransaction().hide(homeFirstFragment).hide(favoriteFragment).hide(newsFragment).add(R.id.fl, mineFragment).show(mineFragment).commit();
                }
                break;
        }
    }

    /**
     * The chosen tab gets its plain word string, while the other three get their fa_icon_ strings,
     * which display as glyphs in the icon font. Any name other than the four checked here leaves
     * every label unchanged. Example: rb_tab_news sets news to R.string.find and the other three
     * to their icon strings.
     */
    public void setText(String name) {
        if (name.equals("rb_tab_zhen")) {
            zhen.setText(R.string.shouye);
            shoucang.setText(R.string.fa_icon_shoucang);
            news.setText(R.string.fa_icon_find);
            mine.setText(R.string.fa_icon_wo);
        } else if (name.equals("rb_tab_favorite")) {
            zhen.setText(R.string.fa_icon_shouye);
            shoucang.setText(R.string.shoucang);
            news.setText(R.string.fa_icon_find);
            mine.setText(R.string.fa_icon_wo);
        } else if (name.equals("rb_tab_news")) {
            zhen.setText(R.string.fa_icon_shouye);
            shoucang.setText(R.string.fa_icon_shoucang);
            news.setText(R.string.find);
            mine.setText(R.string.fa_icon_wo);
        } else if (name.equals("rb_tab_mine")) {
            zhen.setText(R.string.fa_icon_shouye);
            shoucang.setText(R.string.fa_icon_shoucang);
            news.setText(R.string.fa_icon_find);
            mine.setText(R.string.wo);
        }
    }

    /**
     * Colors a tab's radio button and its text label together, so both views of a tab always
     * match. True uses R.color.xuanzhong and false uses R.color.tabwei.
     */
    public void setColor(RadioButton rb, boolean type, TextView tv) {
        if (type) {
            tv.setTextColor(getResources().getColor(R.color.xuanzhong));
            rb.setTextColor(getResources().getColor(R.color.xuanzhong));
        } else {
            tv.setTextColor(getResources().getColor(R.color.tabwei));
            rb.setTextColor(getResources().getColor(R.color.tabwei));
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each label to its radio button. setChecked fires the group's listener only when the
        // checked state actually changes, so tapping the label of the current tab does not rerun
        // selectRg.
        switch (v.getId()) {
            case R.id.tv_find:
                news.setChecked(true);
                break;

            case R.id.tv_favorite:
                shoucang.setChecked(true);
                break;

            case R.id.tv_zhen:
                zhen.setChecked(true);
                break;

            case R.id.tv_mine:
                mine.setChecked(true);
                break;
        }
    }

    //把返回的结果交给popwindow
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. On RESULT_OK the team_id extra goes to the popup, and
        // picture_img_url, when present, is written into the popup's text view returned by
        // getTubiao. Other codes and results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://分享请求的返回
                if (resultCode == RESULT_OK) {
                    String team_id = data.getExtras().getString("team_id");
                    popwindow.setTeamId(team_id);
                    String picture_img_url = data.getExtras().getString("picture_img_url");
                    L.e("picture_img_url-----------------" + picture_img_url);
                    if (picture_img_url != null) {
                        TextView tv_web = popwindow.getTubiao();
                        tv_web.setText(picture_img_url);
                    }
                }
        }
    }

    //返回到后台执行的方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key moves the whole task to the background instead of finishing, so this
        // activity and its fragments stay alive. Returning true marks the press as consumed. Every
        // other key goes to the default handling.
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(false);
            return flag;
        }
        return super.onKeyDown(keyCode, event);
    }
}
