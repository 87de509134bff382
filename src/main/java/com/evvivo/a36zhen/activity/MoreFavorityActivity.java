/*
 * Lists more team search results page by page. init reads the search value and type from the
 * launching intent, shows a progress dialog and requests page 1. Each onLoad from the Loadlist
 * raises the page counter p and requests the next page. Xinxi posts the query on OkHttp's thread
 * and hands the parsed results to the main thread through the handler, where page 1 replaces the
 * adapter contents and later pages are appended. The data list mirrors the adapter rows, so
 * onItemClick can pass matching positions to ItemClickUtil. A broadcast with action finish resets
 * to page 1 and reloads.
 */
package com.evvivo.a36zhen.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.SouSuoAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.SouSuoBean;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.ItemClickUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.Loadlist;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class MoreFavorityActivity extends BaseActivity implements Loadlist.OnLoadListener, AdapterView.OnItemClickListener {
    private String value;
    private String type;
    private Loadlist lv_load;
    private SouSuoAdapter lv_load_adapter;
    private String user_id;
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int p = 1;
    private MyReceiver myReceiver;
    /**
     * Mirror of the rows shown in the adapter, kept in the same order so that a click position
     * indexes the same entry.
     */
    private List<SouSuoBean.TeamListBean> data = new ArrayList<>();
    private List<SouSuoBean.TeamListBean> list;
    private List<SouSuoBean.TeamListBean> kongViewList=new ArrayList<>();
    private Handler handler = new Handler();
    private Dialog dialog;

    @Override
    protected int getContentResid() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish");
        intentFilter.addAction("chongqi");
        myReceiver = new MyReceiver();
        // The receiver is registered when the layout id is requested and unregistered in
        // onDestroy. The chongqi action is registered too, but onReceive acts only on finish.
        registerReceiver(myReceiver, intentFilter);
        return R.layout.more_favority_activity_layout;
    }

    @Override
    protected void init() {
        dialog = MyProgressDialog.getProgressDialog(this);
        dialog.show();
        user_id = String.valueOf(UserUtil.getuser(this).getId());
        value = getIntent().getStringExtra("value");
        type = getIntent().getStringExtra("type");
        L.e("type----------------------" + type);
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_load_adapter = new SouSuoAdapter(this, this);
        lv_load = (Loadlist) findViewById(R.id.lv_load);
        lv_load.setAdapter(lv_load_adapter);
        // Sets the list's page size for this screen, and setOnLoad routes its load-more callbacks
        // to onLoad.
        lv_load.setzshu(PathKey.PageSize.SHOUCANGJIA);
        lv_load.setOnLoad(this);
        lv_load.setOnItemClickListener(this);
        Xinxi(p);
    }

    @Override
    public void onLoad() {
        p++;
        Xinxi(p);
    }
    public void Xinxi(int page){
        // This local string p shadows the page field. The callback compares it with "1" to choose
        // between replacing and appending.
        final String p = String.valueOf(page);
        FormBody formBody = new FormBody.Builder()
                .add("value", value)
                .add("user_id", user_id)
                .add("type", type)
                .add("p", p).build();
        Call post = PostUtil.post(formBody, "https://www.app.example/m/v1/search/team");
        post.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the dialog is closed and a toast asks the user to check the
                        // network connection.
                        dialog.dismiss();
                        Toast.makeText(MoreFavorityActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's worker thread, so the list, adapter and mirror are touched only
                // inside the handler.post below.
                String json = response.body().string();
                L.e("搜索返回的数据json---------------" + json.toString());
                if (json != null) {
                    list = JsonUtil.getsousuolist(json);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            kongViewList.addAll(list);
                            L.e("list.size()------------" + list.size());
                            L.e("kongViewList.size()------------" + kongViewList.size());
                            // Passes this page's row count to the list, which also holds the page
                            // size set in init.
                            lv_load.setpagesize(list.size());
                            // Example: the first request, or a reload after the finish broadcast,
                            // sends p=1, which clears data and resets the adapter to this page. A
                            // third-page response appends its rows to both.
                            if (p.equals("1")) {
                                data.clear();
                                lv_load_adapter.setData(list);
                                data.addAll(list);
                            } else {
                                lv_load_adapter.addData(list);
                                data.addAll(list);
                            }
                            dialog.dismiss();
                        }
                    });

                }
            }
        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each click builds a new helper and hands it the whole mirrored list, which position
        // indexes.
        ItemClickUtil itemUtil = new ItemClickUtil(this);
        itemUtil.setSouSuoBeanData(data);
        itemUtil.startIntent(this, position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myReceiver);
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("finish")) {
                // Resets to page 1 so that the response replaces the rows instead of appending
                // them.
                p = 1;
                Xinxi(p);
            }
        }
    }
}
