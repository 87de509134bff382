/*
 * Shows the signed-in user's home list, fetched one page at a time from a news endpoint and kept
 * both in the adapter and in the local list data. init loads the stored user, shows a progress
 * dialog and requests page 1 through getUserData; pull-to-refresh, the back-to-top button and the
 * "36zhenRefresh" broadcast all go through onRefresh, which resets page to 1, while onLoad asks
 * for the next page. Replies replace the list for page 1 and append for later pages. Tapping an
 * item posts its id to the server and opens WebViewActivity with the reply, and taps on an empty
 * list lead to the guidance or browser screens.
 */
package com.evvivo.a36zhen.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.BaiDuWeb;
import com.evvivo.a36zhen.activity.GuidanceActivity;
import com.evvivo.a36zhen.activity.JoinActivity;
import com.evvivo.a36zhen.activity.WebViewActivity;
import com.evvivo.a36zhen.adapter.HomeFirstAdapterTwo;
import com.evvivo.a36zhen.base.BaseFragment;
import com.evvivo.a36zhen.bean.HomeBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.Loadlist;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFirstFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, Loadlist.OnLoadListener, View.OnClickListener {

    private OkHttpClient okHttpClient;
    private Loadlist lv_home;
    private SwipeRefreshLayout srl_refresh;
    private HomeFirstAdapterTwo adapter;
    /**
     * Mirrors what the adapter shows, so onItemClick can map a tapped position to its entity.
     */
    private List<HomeBean.ListEntity> data;
    private MyReceiver myReceiver;
    /**
     * Bound to the looper of the thread that constructs the fragment; the request callbacks post
     * dialog and toast work through it.
     */
    private Handler myhandler = new Handler();
    private List<HomeBean.ListEntity> home;
    /**
     * Current page number; set to 1 by onRefresh and raised by one in onLoad.
     */
    private int page = 1;
    private UserBean.UserEntity user;
    /**
     * Filled once in getUserData; refresh and load-more reuse these values, including the same
     * time and sign, for every later request.
     */
    private String token, user_id, sign, time;
    private HomeBean.ListEntity listEntity;
    private ImageView backTopImg;
    private View view_kong;
    private Dialog dialog;
    /**
     * Attaches an empty arguments bundle, so the fragment reads no arguments.
     */
    public static HomeFirstFragment newInstance() {
        Bundle args = new Bundle();
        HomeFirstFragment fragment = new HomeFirstFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentResid() {
        return R.layout.homefirstfragment_layout;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        MobclickAgent.onEvent(getActivity(),"36zhen");//友盟事件统计
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("36zhenRefresh");
        myReceiver = new MyReceiver();
        // Registered here and unregistered in onDestroy; the pair must stay balanced.
        getActivity().registerReceiver(myReceiver, intentFilter);
        data = new ArrayList<HomeBean.ListEntity>();
        //是用来初始请求okhttpClient对象
        okHttpClient = new OkHttpClient();
        //查找控件
        lv_home = (Loadlist) view.findViewById(R.id.lv_homeFirst);
        //adapter
        adapter = new HomeFirstAdapterTwo(getContext());
        lv_home.setAdapter(adapter);
        lv_home.setzshu(PathKey.PageSize.PAGESIZE);
        lv_home.setOnItemClickListener(this);
        srl_refresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        srl_refresh.setOnRefreshListener(this);
        //listview加载更多
        lv_home.setOnLoad(this);
        //返回顶部按钮
        backTopImg = (ImageView) view.findViewById(R.id.backTopImg);
        backTopImg.setOnClickListener(this);
        view_kong = view.findViewById(R.id.view_kong);
        view_kong.setVisibility(View.GONE);
        //从本地读取用户数据
        user = UserUtil.getuser(getActivity());
        dialog= MyProgressDialog.getProgressDialog(getContext());
        // Shown before the first request; each reply branch that posts a dismiss closes it.
        dialog.show();
        getUserData();


    }

    //得到登录用户的数据
    public void getUserData() {
        //得到user_id
        int userId = user.getId();
        user_id = String.valueOf(userId);
        //得到token
        token = user.getToken();
        //每次请求都必须要sign标示
        sign = DataUtil.getSign(token);
        time = DataUtil.getTime();
        //第一次进来请求的肯定是第一页
        String p = getP(page);
        //请求数据
        getJson(token, user_id, sign, p);
    }

    //请求指定页的数据
    public void getJson(String token, String user_id, String sign, String p) {
        // Every request carries the token, user id, time, sign and page number as query
        // parameters.
        String str = String.format("https://www.newsapp.example/m/v1/web/news?token=%s&user_id=%s&time=%s&sign=%s&p=%s", token, user_id, time, sign, p);
        L.e("提交数据放回去p========"+p);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, final Object obj) {
                String json = (String) obj;
                // A null reply means nothing came back, so the else branch only dismisses the
                // dialog and asks the user to check the network.
                if (json!=null){
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    //true代表用户表示正确
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        //解析json
                        home = JsonUtil.getHome(json);
                        // An empty parsed list shows the empty view and hides the back-to-top
                        // button; a non-empty or null list does the reverse.
                        if (home != null && home.size() == 0) {
                            view_kong.setVisibility(View.VISIBLE);
                            backTopImg.setVisibility(View.GONE);
                        } else {
                            view_kong.setVisibility(View.GONE);
                            backTopImg.setVisibility(View.VISIBLE);
                        }
                        if (home != null) {
                            // Passes the number of items this page returned to the list.
                            lv_home.setpagesize(home.size());
                            int i = Integer.parseInt(p);
                            L.e("i-------------------------------" + i);
                            // The page string is parsed back to decide replace or append: a
                            // refresh sends "1" and clears data first, while onLoad raising page
                            // from 1 to 2 sends "2" and appends the new items to both data and the
                            // adapter.
                            if (i == 1) {
                                data.clear();
                                data.addAll(home);
                                adapter.setData(home);
                            } else {
                                data.addAll(home);
                                adapter.addData(home);
                            }
                            //关闭刷新
                            srl_refresh.setRefreshing(false);
                            myhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    //关闭加载对话框
                                    dialog.dismiss();
                                }
                            });
                        } else {
                            // A null parse result is reported as a request that took too long.
                            myhandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), "请求时间过长", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        myhandler.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(getActivity(), "用户标示错误！请重新登陆", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getActivity(), JoinActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; no dismiss is posted on this path.
                    L.e("抛出异常");
                }
            }else {
                    myhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (dialog!=null){
                                dialog.dismiss();
                            }
                            Toast.makeText(getActivity(), "请检查你的网络", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    //页码转成字符串
    public String getP(int s) {
        //传递编号
        return String.valueOf(s);
    }


    //刷新
    @Override
    public void onRefresh() {
        //当刷新再次初始化page,这样就刷新到第一页数据
        page = 1;
        String p = String.valueOf(page);
        //重新请求数据
        getJson(token, user_id, sign, p);
    }

    //加载
    @Override
    public void onLoad() {
        // Each load-more call requests the page after the last one asked for.
        page++;
        String p = getP(page);
        getJson(token, user_id, sign, p);
    }

    //listview的条目的事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //重点注意position从0开始
        L.e("position----------------------------"+position);
        if (data.size()!=0) {
            // A position equal to the item count, one past the last entity, is ignored; with 10
            // items, position 10 does nothing.
            if (position == data.size()) return;
            listEntity = data.get(position);
            L.e("position-----------------" + position);
            int id1 = listEntity.getId();
            L.e("listEntity.getId()--------" + id1);
            String website_id = String.valueOf(id1);
            L.e("website_id------------------" + website_id);
            // The server is told which entity was opened and by which user.
            FormBody formBody = new FormBody.Builder()
                    .add("website_id", website_id)
                    .add("user_id", user_id)
                    .build();
            Request request = new Request.Builder().url(DownUtil.url("https://www.newsapp.example/m/v1/web")).post(formBody).build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    myhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The raw reply body is handed to WebViewActivity unparsed under the "webview"
                    // key.
                    final String json = response.body().string();
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    //放置在intent对象中
                    intent.putExtra("webview", json);
                    startActivity(intent);
                }
            });
        }else if (data.size()==0){
            // With no data loaded, position 0 goes to the guidance screen with a "join" marker and
            // finishes the host activity, and position 1 opens BaiDuWeb on a fixed address.
            if (position==0){
                String homeActivity="homeActivity";
                //跳到引导页
                Intent intent = new Intent(getActivity(), GuidanceActivity.class);
                //传递一个标志
                intent.putExtra("join", homeActivity);
                startActivity(intent);
                getActivity().finish();
            }else if(position==1){
                Intent intent = new Intent(getActivity(), BaiDuWeb.class);
                intent.putExtra("baidu", "http://www.baidu.com");
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backTopImg:
                // Jumps to the first row and reloads page 1.
                lv_home.setSelection(0);
                onRefresh();
                //listView反转
                if (!lv_home.isStackFromBottom()) {
                    lv_home.setStackFromBottom(true);
                }
                lv_home.setStackFromBottom(false);
                break;
            default:
                break;
        }
    }

    //广播接受者
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Only the action registered in init triggers a reload of page 1.
            if (intent.getAction().equals("36zhenRefresh")) {
                onRefresh();
            }
        }
    }
}
