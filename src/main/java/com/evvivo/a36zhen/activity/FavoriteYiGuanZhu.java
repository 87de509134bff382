/*
 * Shows one team's page: init reads the signed-in user's token and id plus the team_id and push
 * extras, then fetches the team website JSON once. From that JSON it fills the title, the
 * tv_jiahao visibility, a status string and the ViewPager's tab list. The tab list is the JSON
 * type_list with a fixed entry placed before it, and it goes to ViewPagerAdapter together with the
 * request credentials. The progress dialog shown in init is dismissed through the handler whenever
 * the download callback runs. A receiver registered in init and unregistered in onDestroy reacts
 * to broadcasts by closing the screen, renaming the title or flipping the member's push flag.
 */
package com.evvivo.a36zhen.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.ViewPagerAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.TypeListBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.bean.YaoQingBean;
import com.evvivo.a36zhen.bean.YiGuanZhuTeamBean;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteYiGuanZhu extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    /**
     * Bound to the thread that constructs the activity; getTab posts the progress dialog dismissal
     * through it.
     */
    private Handler myhandler = new Handler();
    private TextView tv_back;
    private TextView tv_yaoqing;
    private ImageView tv_jiahao;
    private TextView text_title;
    private MyReceiver myReceiver;
    private View view_jiahao;
    private String token;
    private String user_id;
    private String sign;
    private String signtime;
    private String time;
    private Dialog dialog;
    private String team_id;
    private String requestUrl;
    private boolean success;
    private String json;
    private List<TypeListBean> typeList;
    private List<TypeListBean> save;
    private TypeListBean typeListBean;
    /**
     * Empty by default and not assigned anywhere in this class, so the website request always
     * sends an empty type_id.
     */
    private String type_id = "";
    private YiGuanZhuTeamBean yiGuanZhuTeam;
    /**
     * Holds "3" when the response's member status is 3 and "-1" otherwise; it is forwarded to
     * YaoQingActivity as the status extra.
     */
    private String status;
    private String show_name;
    /**
     * The push extra: any non-null value makes the back button skip the red-point broadcast, and
     * the exact value "push" hides tv_yaoqing.
     */
    private String push;
    private static final int REQUEST_YAO_QING = -1;
    /**
     * Member data parsed from the last website response; MyReceiver changes its push_msg flag and
     * onClick passes it on as a serializable extra.
     */
    private YaoQingBean.MemberBean member;

    @Override
    protected int getContentResid() {
        return R.layout.favoriweiguanzhu_activity_layout;
    }

    @Override
    protected void init() {
        super.init();
        //友盟
        MobclickAgent.onEvent(this, "yiguanzhu");
        //注册通知
        IntentFilter filter = new IntentFilter();
        // Five actions are handled by MyReceiver: finish and chongqi close the screen, ChangeName
        // updates the title, and checkedOn and checkedOff set push_msg.
        filter.addAction("finish");
        filter.addAction("chongqi");
        filter.addAction("ChangeName");
        filter.addAction("checkedOn");
        filter.addAction("checkedOff");
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, filter);
        // Shown before any request is made; only getTab's download callback dismisses it.
        dialog = MyProgressDialog.getProgressDialog(this);
        dialog.show();
        // Fixed first tab with id 123, put ahead of the server's type list on every load.
        typeListBean = new TypeListBean();
        typeListBean.setName("全部");
        typeListBean.setId(123);
        save = new ArrayList<>();

        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_yaoqing = (TextView) findViewById(R.id.tv_yaoqing);

        tv_yaoqing.setOnClickListener(this);
        tv_jiahao = (ImageView) findViewById(R.id.tv_jiahao);
        text_title = (TextView) findViewById(R.id.text_title);
        tv_back.setTypeface(iconfont);
        tv_yaoqing.setTypeface(iconfont);
        tv_jiahao.setOnClickListener(this);
        // Same view as tv_jiahao; it stays hidden until a response reports member status 2.
        view_jiahao = findViewById(R.id.tv_jiahao);
        view_jiahao.setVisibility(View.GONE);

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A screen opened without a push extra sends DeleteRedPoint before closing; one
                // opened from a push just finishes.
                if (push == null) {
                    deleteRedPoint();
                }
                FavoriteYiGuanZhu.this.finish();
            }
        });
        tabLayout = (TabLayout) FavoriteYiGuanZhu.this.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) FavoriteYiGuanZhu.this.findViewById(R.id.vp);
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // getUser_2 must run before getTab, because it sets the token, user_id, team_id, time and
        // sign used in the request URL and the adapter parameters.
        getUser_2();
        getTab();
    }

    //发送删除小红点的广播
    private void deleteRedPoint() {
        Intent intent = new Intent();
        intent.setAction("DeleteRedPoint");
        sendBroadcast(intent);
    }

    //用来更新各个页面的数据和头部布局
    private void getTab() {
        // Always "1", since position 0 becomes 0 + 1.
        String page = FavoriteYiGuanZhu.this.getP(0);
        adapter.setStr(token, user_id, team_id, time, sign, page);
        // Kept in a field so that checkedChange can repeat exactly this request.
        requestUrl = String.format("https://api.example/m/v1/team/website?token=%s&user_id=%s&team_id=%s&type_id=%s&time=%s&sign=%s", token, user_id, team_id, type_id, time, sign, page);
        L.e("FavoriteYiGuanZhu-------------team_id----------" + team_id);
        DownUtil.downJSON(requestUrl
                , new DownUtil.OnDownListener() {
                    @Override
                    public void onDownSucc(String url, Object obj) {
                        json = (String) obj;
                        // A null result skips parsing and tab binding, but the dialog is still
                        // dismissed below.
                        if (json != null) {
                            try {
                                yiGuanZhuTeam = JsonUtil.getYiGuanZhuTeam(json);
                                member = JsonUtil.getMem(json);
                                //设置兴趣圈名称
                                show_name = yiGuanZhuTeam.getTeam().getShow_name();
                                text_title.setText(show_name);
                                int statusInt = yiGuanZhuTeam.getMember().getStatus();
                                // Status 2 shows the tv_jiahao button and any other value hides
                                // it.
                                if (statusInt == 2) {
                                    view_jiahao.setVisibility(View.VISIBLE);
                                } else {
                                    view_jiahao.setVisibility(View.GONE);
                                }
                                // Example: status 3 gives "3", while status 2 gives "-1".
                                if (statusInt == 3) {
                                    status = String.valueOf(statusInt);
                                } else {
                                    status = String.valueOf(-1);
                                }
                                JSONObject object = new JSONObject(json);
                                JSONArray type_list = object.getJSONArray("type_list");
                                typeList = JsonUtil.getSave(type_list);
                                // Cleared first so that repeated loads don't duplicate tabs. With
                                // three server types, the adapter receives four entries, with the
                                // fixed one at index 0.
                                save.clear();
                                save.add(typeListBean);
                                save.addAll(typeList);
                                adapter.setDatas(save);
                                L.e("save.size()--------------------------" + save.size());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            tabLayout.setupWithViewPager(viewPager);//将TabLayout与ViewPager绑定在一起
                            tabLayout.setTabsFromPagerAdapter(adapter);//给Tabs设置适配器
                        }

                        // Dismissal is posted through the handler so that it runs on the
                        // activity's thread, whatever thread delivers the callback.
                        myhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });

                    }
                });
    }

    //得到当前分类的页数，默认为1
    public String getP(int position) {
        // Converts a zero-based position into a one-based page string; for example, 0 gives "1".
        return String.valueOf(position + 1);
    }

    //拿到token user_id
    public void getUser_2() {
        // The stored user supplies the token, which also feeds the sign; team_id and push come
        // from the launching intent.
        UserBean.UserEntity user = UserUtil.getuser(this);
        token = user.getToken();
        int userId = user.getId();
        user_id = String.valueOf(userId);
        //拿到兴趣圈team_id
        team_id = getIntent().getStringExtra("team_id");
        push = getIntent().getStringExtra("push");
        L.e("push---------------" + push);
        // Only the exact value "push" hides tv_yaoqing, while other non-null values still suppress
        // the red-point broadcast on back.
        if (push != null && push.equals("push")) {
            tv_yaoqing.setVisibility(View.GONE);
        }

        // Stamped once here and reused by every request this screen makes.
        time = DataUtil.getTime();
        signtime = DataUtil.getSigntime();
        sign = DataUtil.getSign(token);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yaoqing:
                //邀请
                Intent intent = new Intent(FavoriteYiGuanZhu.this, YaoQingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("member", member);
                // Until the team response arrives, yiGuanZhuTeam is null and a tap on tv_yaoqing
                // does nothing.
                if (yiGuanZhuTeam != null) {
                    // stringStatus forwards this screen's own status extra, whereas status is the
                    // value derived from the response.
                    String stringStatus = getIntent().getStringExtra("status");
                    String fans_num = String.valueOf(yiGuanZhuTeam.getTeam().getFans_num());
                    intent.putExtra("fans_num", fans_num);
                    intent.putExtra("team_id", team_id);
                    intent.putExtra("status", status);
                    intent.putExtra("stringStatus", stringStatus);
                    intent.putExtra("json", json);
                    intent.putExtras(bundle);
                    L.e("team = JsonUtil.getTeam(json);-----------------" + json);
                    startActivityForResult(intent, REQUEST_YAO_QING);
                }
                break;
            case R.id.tv_jiahao:
                //分类列表
                Intent intentFL = new Intent(FavoriteYiGuanZhu.this, FenLeiListActivity.class);
                // The list screen needs team_id to load and save this team's types; its chongqi
                // broadcast after a successful save finishes this activity through MyReceiver.
                intentFL.putExtra("team_id", team_id);
                startActivity(intentFL);
                break;
        }
    }

    //网络请求
    private void checkedChange() {
        // Repeats the last getTab request and only replaces the cached json, leaving the tabs,
        // title and member untouched.
        DownUtil.downJSON(requestUrl
                , new DownUtil.OnDownListener() {
                    @Override
                    public void onDownSucc(String url, Object obj) {
                        json = (String) obj;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in init.
        unregisterReceiver(myReceiver);
    }

    //接收通知
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // chongqi is sent by FenLeiListActivity after a successful id update, so this screen
            // closes along with it.
            if (intent.getAction().equals("finish") || intent.getAction().equals("chongqi")) {
                FavoriteYiGuanZhu.this.finish();
            } else if (intent.getAction().equals("ChangeName")) {
                String changeName = UserUtil.getChangeName(FavoriteYiGuanZhu.this);
                // A null stored name leaves the current title in place.
                if (changeName != null) {
                    text_title.setText(changeName);
                }
            } else if (intent.getAction().equals("checkedOn")) {
                // These toggles change the member object that onClick later hands to
                // YaoQingActivity.
                member.setPush_msg(1);
            } else if (intent.getAction().equals("checkedOff")) {
                member.setPush_msg(0);
            }
        }
    }

}
