/*
 * Shows the user's favorite lists in a pull-to-refresh list that loads more pages as needed,
 * fetching each page from a team list endpoint. init registers a receiver for the "refresh" and
 * "totop" broadcasts and wires up the list, the search icon and the add button. It then shows a
 * progress dialog and calls getUserData before onRefresh; that order matters because every request
 * reads the token, user_id, time and sign that getUserData fills. onRefresh and onLoad both go
 * through getJson, whose callback replaces or appends adapter data and dismisses the dialog.
 * onDestroy undoes the receiver and adapter registrations.
 */
package com.evvivo.a36zhen.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.SouSuoActivityTwo;
import com.evvivo.a36zhen.activity.XinJianFavoriteActivity;
import com.evvivo.a36zhen.adapter.FavoriteListAdapter;
import com.evvivo.a36zhen.base.BaseFragment;
import com.evvivo.a36zhen.bean.FavoriteBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.GetFavorityList;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.Loadlist;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, Loadlist.OnLoadListener {
    private SwipeRefreshLayout srl_refresh;
    private Loadlist lv_favorite;
    private TextView tv_add;
    private FavoriteListAdapter adapter;
    private String token;
    private String sign;
    private String user_id;
    private List<FavoriteBean.ListEntity> list;
    private Dialog dialog;
    private Handler myhandler = new Handler();
    /**
     * Page number sent as the p parameter; page 1 replaces the list, and any higher page appends
     * to it.
     */
    private int page = 1;
    /**
     * Running copy of every page received since the last refresh; it is cleared only when a page-1
     * response arrives.
     */
    private List<FavoriteBean.ListEntity> data = new ArrayList<>();
    private UserBean.UserEntity user;
    /**
     * Set only in getUserData, which init calls once, so every later refresh and load sends the
     * same time value as the first request.
     */
    private String time;
    private int userId;
    private int NEWFENLEI = -1;
    private final int REFRASHFAVORITY = 0;
    private MyReceiver myReceiver;

    @Override
    protected int getContentResid() {
        return R.layout.favorite_layout;
    }

    public static FavoriteFragment newInstance() {
        Bundle args = new Bundle();
        FavoriteFragment fragment = new FavoriteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        MobclickAgent.onEvent(getActivity(), "favoriteFragment");
        //注册刷新广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("refresh");
        filter.addAction("totop");
        myReceiver = new MyReceiver();
        getActivity().registerReceiver(myReceiver, filter);

        // getUserData reads the id and token from this user, so it must be loaded before
        // getUserData runs.
        user = UserUtil.getuser(getActivity());
        lv_favorite = (Loadlist) view.findViewById(R.id.lv_favorite);
        srl_refresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        srl_refresh.setOnRefreshListener(this);
        adapter = new FavoriteListAdapter(getContext(),getActivity());
        lv_favorite.setAdapter(adapter);
        adapter.setLoadList(lv_favorite);
        lv_favorite.setOnLoad(this);
        lv_favorite.setzshu(PathKey.PageSize.SHOUCANGJIA);
        ImageView img_seach = (ImageView) view.findViewById(R.id.img_seach);
        img_seach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SouSuoActivityTwo.class);
                intent.putExtra("type", PathKey.Authority.NEIBUSEACH);
                intent.putExtra("seach","seachFrom");

                startActivity(intent);
            }
        });
        //字体图标
        Typeface iconfont = TypefaceUtil.getIconfont(getActivity().getAssets());
        tv_add = (TextView) view.findViewById(R.id.tv_tianjia);
        tv_add.setOnClickListener(this);
        tv_add.setTypeface(iconfont);
        //这是正在加载数据
        dialog = MyProgressDialog.getProgressDialog(getContext());
        dialog.show();
        getUserData();
        onRefresh();
    }
    public  void getUserData(){
        userId = user.getId();
        user_id = String.valueOf(userId);
        token = user.getToken();
        time = DataUtil.getTime();
        // The sign is derived from the token alone and computed once, together with time.
        sign = DataUtil.getSign(token);
    }
    public void getJson(String token, String user_id, String sign, final String p) {
        String str ="https://api.example/m/v1/team/list?token=%s&user_id=%s&time=%s&sign=%s&p=%s";
        // The five placeholders are filled in order with token, user_id, time, sign and p; for
        // example, the second page ends the URL with p=2.
        String url = String.format(str, token, user_id, time, sign, p);
        // token and sign are masked in the log
        L.e("FavoriteFragment提交数据放回去str========" + String.format(str, "***", user_id, time, "***", p));
        DownUtil.downJSON(url, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String URL, Object obj) {
                String result = (String) obj;
                if (result != null) {
                    list = JsonUtil.getFavorite(result);
                    if (list != null) {
                        // Tells the list view how many items the page just received held.
                        lv_favorite.setpagesize(list.size());
                        L.e("list.size()-----------------" + list.size() + "-----data.size--------" + data.size());
                        // A p of "1" comes only from onRefresh, so this branch clears the old
                        // results; for example, a refresh after two loads drops pages 2 and 3.
                        if (p.equals("1")) {
                            data.clear();
                            data.addAll(list);
                            adapter.setData(list);
                        } else {
                            data.addAll(list);
                            adapter.addData(list);
                        }

                        // Dialog and toast work is posted through myhandler, so it runs on the
                        // thread that created the handler rather than inside the download
                        // callback.
                        myhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                            }
                        });
                    } else {
                        // A response that parses to a null list is reported with the slow-server
                        // message.
                        myhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(getActivity(), "请求服务器时间过长", Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                } else {
                    // A null raw result is reported with the network-check message.
                    myhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Toast.makeText(getActivity(), "请检查你的网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    public String getP(int s) {
        return String.valueOf(s);
    }

    @Override
    public void onRefresh() {
        // Calls GetFavorityList.getTag with the same credentials on every refresh, before the page
        // request starts.
        GetFavorityList.getTag(getContext(), token, userId, time, sign);
        page = 1;
        String p = String.valueOf(page);
        getJson(token, user_id, sign, p);
        // The swipe spinner is cleared as soon as the request is sent, not when the response
        // arrives.
        srl_refresh.setRefreshing(false);
    }

    @Override
    public void onLoad() {
        // The page is incremented before the request, so the first load after a refresh sends p=2.
        page++;
        String p = getP(page);
        getJson(token, user_id, sign, p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tianjia:
                Intent intent = new Intent(getActivity(), XinJianFavoriteActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call made in init.
        getActivity().unregisterReceiver(myReceiver);
        adapter.unregister();
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both broadcast actions trigger the same full reload from page 1.
            if (intent.getAction().equals("refresh")){
                onRefresh();
            }else if(intent.getAction().equals("totop")){
                onRefresh();
            }

        }
    }
}
