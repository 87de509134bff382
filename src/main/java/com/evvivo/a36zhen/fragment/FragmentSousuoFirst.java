/*
 * Runs a paged search whose results are posted as a form request and shown in a list with
 * pull-to-refresh and load-more. init registers a broadcast receiver, shows a progress dialog and
 * starts page 1. Xinxi posts value, user_id, type and page. Its callback hops to the main thread
 * to replace or extend data and dismiss the dialog. Item clicks record the position and open the
 * item through ItemClickUtil. A "remove" broadcast then drops that row, and a "sousuorefresh"
 * broadcast reloads from page 1. The receiver registered in init is unregistered in onDestroy, so
 * the two calls must stay paired.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.SouSuoAdapter;
import com.evvivo.a36zhen.base.BaseFragment;
import com.evvivo.a36zhen.bean.SouSuoBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.ItemClickUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.Loadlist;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class FragmentSousuoFirst extends BaseFragment implements Loadlist.OnLoadListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {
    private Loadlist lv_load;
    private SouSuoAdapter lv_load_adapter;
    private int page = 1;
    private String value = "";
    private List<SouSuoBean.TeamListBean> list;
    private List<SouSuoBean.TeamListBean> data = new ArrayList<>();
    private List<SouSuoBean.TeamListBean> kongViewList = new ArrayList<>();
    private Handler handler = new Handler();
    private String user_id;
    private String type = String.valueOf(1);
    private SwipeRefreshLayout srl_fresh;
    private Dialog dialog;
    public static FragmentSousuoFirst newInstance() {
        Bundle args = new Bundle();
        FragmentSousuoFirst fragment = new FragmentSousuoFirst();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentResid() {
        // Records an analytics event each time the layout id is requested, before returning it.
        MobclickAgent.onEvent(getActivity(), "findFavorite");
        return R.layout.fragment_sousuo_first_layout;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        IntentFilter filter = new IntentFilter();
        filter.addAction("remove");
        filter.addAction("sousuorefresh");
        myReceiver = new MyReceiver();
        // Registered on the activity, so it must be unregistered against the same activity in
        // onDestroy.
        getActivity().registerReceiver(myReceiver, filter);
        dialog = MyProgressDialog.getProgressDialog(getContext());
        dialog.show();
        MobclickAgent.onEvent(getActivity(), "36zhen");
        UserBean.UserEntity user = UserUtil.getuser(getActivity());
        user_id = String.valueOf(user.getId());
        lv_load = (Loadlist) view.findViewById(R.id.lv_load);
        srl_fresh = (SwipeRefreshLayout) view.findViewById(R.id.srl_refresh);
        lv_load_adapter = new SouSuoAdapter(getContext(), getActivity());
        lv_load.setAdapter(lv_load_adapter);
        lv_load.setzshu(PathKey.PageSize.SHOUCANGJIA);
        lv_load.setOnLoad(this);
        srl_fresh.setOnRefreshListener(this);
        lv_load.setOnItemClickListener(this);
        onRefresh();

    }

    public void Xinxi(int s) {
        // Kept final so the callback knows which page it is answering.
        final String p = String.valueOf(s);
        L.e("value--------------" + value);
        L.e("type--------------" + type);
        Call call = PostUtil.post(new FormBody.Builder().add("value", value).add("user_id", user_id).add("type", type).add("p", p).build(), "https://www.app.example/m/v1/search/team");
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back off the main thread, so dialog and toast work is posted
                // through handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        Toast.makeText(dialog.getContext(), "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once, so it is turned into a string here and
                // reused below.
                final String json = response.body().string();
                L.e("搜索返回的数据json---------------" + json.toString());
                final List<SouSuoBean.TeamListBean> list = JsonUtil.getsousuolist(json);
                if (list != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This list grows with every response and is not cleared on refresh.
                            kongViewList.addAll(list);
                            L.e("list.size()------------" + list.size());
                            L.e("kongViewList.size()------------" + kongViewList.size());

                            lv_load.setpagesize(list.size());
                            // Page 1 replaces the results and later pages append. Either way the
                            // adapter is handed the whole data list.
                            if (p.equals("1")) {
                                data.clear();
                                data.addAll(list);
                                lv_load_adapter.setData(data);
                            } else {
                                data.addAll(list);
                                lv_load_adapter.setData(data);
                            }
                        }
                    });

                }
                // Posted after every response, even when parsing gives null, so the dialog never
                // stays up after the server answers.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public void onLoad() {
        page++;
        Xinxi(page);
    }

    //刷新
    @Override
    public void onRefresh() {
        page = 1;
        Xinxi(page);
        // The spinner is stopped as soon as the request is queued, not when its answer arrives.
        srl_fresh.setRefreshing(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembered so a later "remove" broadcast knows which row to drop from data.
        this.position = position;
        ItemClickUtil itemUtil = new ItemClickUtil(getActivity());
        itemUtil.setSouSuoBeanData(data);
        itemUtil.startIntent(getActivity(), position);
    }

    private InputMethodManager imm;
    private MyReceiver myReceiver;
    /**
     * -1 means no row has been clicked yet. It is not reset after a removal, so a second "remove"
     * deletes whatever row now sits at that index.
     */
    private int position = -1;


    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The row is removed only if an item was clicked, and the adapter is then given the
            // shortened list.
            if (intent.getAction().equals("remove") && position != -1) {
                data.remove(position);
                lv_load_adapter.setData(data);
            }
            if (intent.getAction().equals("sousuorefresh")) {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myReceiver);
    }
}
