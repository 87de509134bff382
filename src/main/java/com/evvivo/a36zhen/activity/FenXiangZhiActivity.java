/*
 * Shows a paged list of favorites fetched from the server and lets the user pick one, returning
 * its id and show name to the caller. `init` registers a "refresh" broadcast receiver, computes
 * the request credentials, wires the views and loads page 1. `getData` keeps `data` and the
 * adapter in step, replacing both on page "1" and appending on later pages. A list click or the
 * adapter's check callback moves the selection into `team_id` and `picture_img_url`. On back, a
 * selection that differs from the intent's "team_id" extra prompts a save dialog; `finished`
 * returns the result.
 */
package com.evvivo.a36zhen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.FenXiangAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.FavoriteBean;
import com.evvivo.a36zhen.dialog.DeleteDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.Loadlist;

import java.util.ArrayList;
import java.util.List;

public class FenXiangZhiActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, FenXiangAdapter.OnMyCheckChangedListener, Loadlist.OnLoadListener {
    private TextView tv_back;
    private Typeface iconfont;
    private SwipeRefreshLayout srl_refresh;
    private Loadlist lv_shoucangjia;
    private FenXiangAdapter fenXiangAdapter;
    private List<FavoriteBean.ListEntity> data;
    private String user_id;
    private String token;
    private String time;
    private String sign;
    private TextView tv_wancheng;
    private TextView tv_tubiao;
    private TextView tv_youjiantou;
    private List<FavoriteBean.ListEntity> list;

    private String json;
    private int page = 1;
    private String team_id;
    private RelativeLayout rl_xinjian;
    /**
     * Request code for the create-favorite screen, checked in `onActivityResult`.
     */
    private static final int XINJIAN = 1;
    private String picture_img_url;
    private String get_team_id;
    /**
     * Set by the back handler whenever the current selection differs from the one the screen was
     * opened with.
     */
    private boolean save = false;
    private int pageSize = PathKey.PageSize.SHOUCANGJIA;

    private MyReceiver myReceiver;

    @Override
    protected int getContentResid() {
        return R.layout.fenxiangzhi_activity_layout;
    }

    @Override
    protected void init() {
        super.init();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh");
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, intentFilter);

        data = new ArrayList<>();
        iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_tubiao = (TextView) findViewById(R.id.tv_tubiao);
        tv_youjiantou = (TextView) findViewById(R.id.tv_youjiantou);
        tv_tubiao.setTypeface(iconfont);
        tv_youjiantou.setTypeface(iconfont);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: opened with "5" and now holding "7" shows the dialog, and holding "5"
                // finishes directly. A null `team_id`, meaning nothing was loaded or chosen, also
                // finishes without asking.
                if (team_id != null && !team_id.equals(get_team_id)) {
                    L.e("team_id -------------" + team_id + "----------- get_team_id---------------" + get_team_id);
                    save = true;
                } else {
                    save = false;
                }
                if (save) {
                    showSaveDialog();
                } else {
                    finish();
                }
            }
        });
        // Has to run before `onRefresh` below, because `getData` builds every URL from these
        // fields. The time and sign computed here are reused for every page.
        getShuju();
        tv_wancheng = (TextView) findViewById(R.id.tv_finish);
        srl_refresh = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        rl_xinjian = (RelativeLayout) findViewById(R.id.rl_xinjian);
        srl_refresh.setOnRefreshListener(this);
        tv_wancheng.setOnClickListener(this);
        rl_xinjian.setOnClickListener(this);

        fenXiangAdapter = new FenXiangAdapter(this, this);
        fenXiangAdapter.setOncheckChanged(this);
        lv_shoucangjia = (Loadlist) findViewById(R.id.lv_shoucangjia);
        lv_shoucangjia.setAdapter(fenXiangAdapter);
        lv_shoucangjia.setOnItemClickListener(this);
        lv_shoucangjia.setzshu(pageSize);
        lv_shoucangjia.setOnLoad(this);
        // The header takes list position 0, so every item's position is one more than its index in
        // `data`.
        View v = LayoutInflater.from(this).inflate(R.layout.fengexian_layout, null);
        lv_shoucangjia.addHeaderView(v);
        onRefresh();
        // Read after the first load has been issued; only the back handler compares against it.
        get_team_id = getIntent().getStringExtra("team_id");
    }

    /**
     * Confirming goes through `finished` and returns the selection. Declining dismisses the dialog
     * and closes without setting a result.
     */
    private void showSaveDialog() {
        DeleteDialog dialog = new DeleteDialog(this, this);
        dialog.settext("分类信息已修改是否保存");
        dialog.setDialogCallback(new DeleteDialog.Dialogcallback() {
            @Override
            public void dialogdo(boolean ok) {
                if (ok) {
                    finished();
                } else {
                    dialog.dismiss();
                    finish();
                }

            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_finish:
                finished();
                break;
            case R.id.rl_xinjian:
                startActivityForResult(new Intent(this, XinJianFavoriteActivity.class), XINJIAN);
                break;
        }

    }

    /**
     * Returns RESULT_OK when `team_id` is set and RESULT_CANCELED when it is null. The
     * "picture_img_url" extra is added only after an item has been selected.
     */
    private void finished() {
        save = false;
        Intent intent = new Intent();
        intent.putExtra("team_id", team_id);
        L.e("team_id" + team_id);
        if (picture_img_url != null) {
            intent.putExtra("picture_img_url", picture_img_url);
        }
        L.e("picture_img_url--------------------" + picture_img_url);
        setResult(team_id == null ? RESULT_CANCELED : RESULT_OK, intent);
        finish();
    }

    /**
     * Resetting to page 1 makes `getData` replace the list rather than append to it.
     */
    @Override
    public void onRefresh() {
        page = 1;
        String p = String.valueOf(page);
        getData(p);
    }

    /**
     * Each load-more call requests the next page number, for example 2, then 3, and their rows are
     * appended.
     */
    @Override
    public void onLoad() {
        page += 1;
        String p = String.valueOf(page);
        getData(p);
    }

    public void getShuju() {
        user_id = String.valueOf(UserUtil.getuser(this).getId());
        token = UserUtil.getuser(this).getToken();
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
    }

    public void getData(final String p) {
        String str = String.format("https://www.shop.example/m/v1/team/list?token=%s&user_id=%s&time=%s&sign=%s&p=%s", token, user_id, time, sign, p);
        L.e("分享至------------str-------" + str);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                json = (String) obj;
                if (json != null) {
                    list = JsonUtil.getFavorite(json);
                    // Passes the number of rows just received to the list view.
                    lv_shoucangjia.setpagesize(list.size());
                    // Page "1" replaces both `data` and the adapter contents, and other pages
                    // append to both. This keeps `data` indexes aligned with adapter rows for the
                    // click handlers.
                    if (p.equals("1")) {
                        data.clear();
                        data.addAll(list);
                        fenXiangAdapter.setData(list);
                    } else {
                        data.addAll(list);
                        fenXiangAdapter.addData(list);
                    }
                    // Defaults the selection to the first entry's id, but only while none is set,
                    // so a refresh keeps the user's choice.
                    if (team_id == null && !data.isEmpty()) {
                        team_id = String.valueOf(data.get(0).getId());
                    }
                    // The refresh spinner is stopped only when a response body arrived.
                    srl_refresh.setRefreshing(false);
                }

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case XINJIAN:
                // A new favorite was created, so reload from page 1.
                if (resultCode == RESULT_OK) {
                    onRefresh();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        L.e("position-1   ====------------------------------" + (i - 1));
        // Position 0 is the header and positions past `data.size()` have no item. With three
        // items, positions 1 to 3 map to indexes 0 to 2.
        if (i == 0 || i > data.size()) {
            return;
        }
        fenXiangAdapter.setSelectID(i - 1);
        fenXiangAdapter.notifyDataSetChanged();
        picture_img_url = data.get(i - 1).getShow_name();
        team_id = String.valueOf(data.get(i - 1).getId());
    }

    /**
     * Adapter callback. Unlike `onItemClick`, it receives an index straight into `data`, with no
     * header offset.
     */
    @Override
    public void setSelectID(int selectID) {
        L.e("selectID-------------------------------" + selectID);
        fenXiangAdapter.setSelectID(selectID);
        fenXiangAdapter.notifyDataSetChanged();
        picture_img_url = data.get(selectID).getShow_name();
        team_id = String.valueOf(data.get(selectID).getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in `init`.
        unregisterReceiver(myReceiver);
    }

    /**
     * Reloads the first page when a "refresh" broadcast arrives while the screen exists.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "refresh":
                    onRefresh();
                    break;
            }
        }
    }
}
