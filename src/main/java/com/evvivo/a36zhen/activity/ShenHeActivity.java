/*
 * Shows a paged list of type-1 messages with pull-to-refresh and load-more. getXinxi prepares the
 * credentials that getShuJu puts in the request URL. Each response replaces the adapter data when
 * page is 1 and appends it otherwise. The back button returns adapter.getJS() to the caller as the
 * "imgSpotJS" extra.
 */
package com.evvivo.a36zhen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.ShenHeAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.ShenHeBean;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.Loadlist;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShenHeActivity extends BaseActivity implements Loadlist.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private Loadlist lv_shenhe;
    private ShenHeAdapter adapter;
    private String token;
    private String user_id;
    private String time;
    private String sign;
    /**
     * Shared by onLoad and onRefresh; the callback reads this field when the response arrives, not
     * the p that was requested.
     */
    private int page = 1;
    private int type = 1;
    private TextView tv_back;
    private Typeface iconfont;
    private Handler handler = new Handler();
    private List<ShenHeBean.MsgListBean> shenheList;
    private Dialog dialog;
    private SwipeRefreshLayout srl;
    /**
     * Mirrors what the adapter holds: cleared and refilled on page 1, appended on later pages.
     */
    private List<ShenHeBean.MsgListBean> data;

    @Override
    protected int getContentResid() {
        return R.layout.shenhe_layout;
    }

    @Override
    protected void init() {
        super.init();
        MobclickAgent.onEvent(ShenHeActivity.this, "AuditList");
        // Dismissed from the download callback, so it stays up until the first response arrives.
        dialog = MyProgressDialog.getProgressDialog(ShenHeActivity.this);
        dialog.show();
        // Must precede getShuJu, since the URL is built from token, user_id, time and sign.
        getXinxi();
        data = new ArrayList<>();
        iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish so the caller receives the "imgSpotJS"
                // count.
                imgSpot();
                finish();
            }
        });

        lv_shenhe = (Loadlist) findViewById(R.id.lv_shenhe);
        //添加头和脚
        View view = LayoutInflater.from(ShenHeActivity.this).inflate(R.layout.choose_item_head, null);
        lv_shenhe.addHeaderView(view);
        lv_shenhe.addFooterView(LayoutInflater.from(ShenHeActivity.this).inflate(R.layout.choose_item_head, null));
        adapter = new ShenHeAdapter(ShenHeActivity.this, this);
        lv_shenhe.setAdapter(adapter);
        lv_shenhe.setOnLoad(this);
        lv_shenhe.setzshu(PathKey.PageSize.PAGESIZE);

        View head = LayoutInflater.from(ShenHeActivity.this).inflate(R.layout.choose_item_head, null);
        lv_shenhe.addHeaderView(head);
        lv_shenhe.addFooterView(LayoutInflater.from(ShenHeActivity.this).inflate(R.layout.choose_item_head, null));

        lv_shenhe.setColorDrawableDivider(new ColorDrawable(getResources().getColor(R.color.dialog)), 15);



        srl = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl.setOnRefreshListener(this);
        String p = String.valueOf(page);
        // Requests page 1 here, and onRefresh requests page 1 again; both responses take the
        // replace branch.
        getShuJu(p);
        onRefresh();
    }

    private void imgSpot() {
        int js = adapter.getJS();
        Intent intent = new Intent();
        intent.putExtra("imgSpotJS", js);
        setResult(RESULT_OK, intent);
    }

    public void getShuJu(String p) {
        // type is formatted with %d as an int, while p is already a string.
        final String str = String.format("https://www.linkshare.example/m/v1/user/msg?token=%s&user_id=%s&time=%s&sign=%s&p=%s&type=%d",
                token, user_id, time, sign, p, type);
        L.e("ShenHeActivity----------p---------------" + p);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                if (json != null) {
                    shenheList = JsonUtil.getShenheList(json);
                    L.e("shenheList.size()------------------" + shenheList.size());
                    // page 1 replaces the list; any later page, such as 2 after one onLoad, is
                    // appended to it.
                    if (page == 1) {
                        data.clear();
                        data.addAll(shenheList);
                        adapter.setData(shenheList);
                    } else {
                        data.addAll(shenheList);
                        adapter.addData(shenheList);
                    }
                }
                // Posted even when json is null, so a failed download still closes the progress
                // dialog.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    public void getXinxi() {
        user_id = String.valueOf(UserUtil.getuser(ShenHeActivity.this).getId());
        token = UserUtil.getuser(ShenHeActivity.this).getToken();
        // Computed once; every page request reuses this time and sign.
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
    }

    @Override
    public void onLoad() {
        // Increments before requesting, e.g. from 1 to 2, so the next page is fetched and
        // appended.
        page++;
        String p = String.valueOf(page);
        getShuJu(p);
    }

    @Override
    public void onRefresh() {
        page = 1;
        String p = String.valueOf(page);
        getShuJu(p);
        // The spinner is cleared right after the request starts, without waiting for the response.
        srl.setRefreshing(false);
    }
}
