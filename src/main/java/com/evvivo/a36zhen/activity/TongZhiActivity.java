/*
 * Shows the user's notification list and loads it page by page from a GET request signed with the
 * stored token. init shows a progress dialog, fills the credential fields through getXinxi, builds
 * the list and then requests page 1. getShuJu formats the URL with those credentials, parses the
 * JSON reply and posts the adapter update and the dialog dismissal through handler. Scrolling to
 * load raises page, and pull-to-refresh sets it back to 1. Both reuse the time and sign computed
 * once in init.
 */
package com.evvivo.a36zhen.activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.TongZhiAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.TongZhiBean;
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

public class TongZhiActivity extends BaseActivity implements Loadlist.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView tv_back;
    private Dialog dialog;
    private Typeface iconfont;
    private TongZhiAdapter adapter;

    private Loadlist lv_tongzhi;

    private int page = 1;//定义页数的()

    private String user_id;
    private String token;
    private String time;
    private String sign;
    /**
     * Sent unchanged as the type query parameter with every request.
     */
    private int type = 2;

    private List<TongZhiBean> tongzhilist;
    /**
     * Mirrors the adapter's rows: page 1 replaces it and later pages append to it.
     */
    private List<TongZhiBean> data;

    private Handler handler = new Handler();
    private SwipeRefreshLayout srl;

    @Override
    protected int getContentResid() {
        return R.layout.tongzhiactivity_layout;
    }

    @Override
    protected void init() {
        super.init();
        MobclickAgent.onEvent(this, "NotificationList");

        dialog = MyProgressDialog.getProgressDialog(this);
        dialog.show();
        // Must run before getShuJu, because the request URL reads user_id, token, time and sign
        // from the fields it sets.
        getXinxi();

        data = new ArrayList<>();

        iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_tongzhi = (Loadlist) findViewById(R.id.lv_tongzhi);
        adapter = new TongZhiAdapter(this, this);
        lv_tongzhi.setAdapter(adapter);
        lv_tongzhi.setOnLoad(this);
        lv_tongzhi.setzshu(PathKey.PageSize.PAGESIZE);


        View headView = LayoutInflater.from(this).inflate(R.layout.choose_item_head, null);
        lv_tongzhi.addHeaderView(headView);
        // The same layout is inflated twice, so the list gets one instance above the items and
        // another below them.
        lv_tongzhi.addFooterView(LayoutInflater.from(this).inflate(R.layout.choose_item_head, null));

        lv_tongzhi.setColorDrawableDivider(new ColorDrawable(getResources().getColor(R.color.dialog)), 15);

        srl = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl.setOnRefreshListener(this);

        String p = String.valueOf(page);

        getShuJu(p);

    }

    public void getShuJu(String p) {

        // %d formats the int type, while the page arrives already converted to a String and uses
        // %s.
        String str = String.format("https://www.app.example/m/v1/user/msg?token=%s&user_id=%s&time=%s&sign=%s&p=%s&type=%d",
                token, user_id, time, sign, p, type);


        // the request URL carries the token and sign, so only the page and type are logged
        L.e("TongZhiActivity----------p---------------" + p + "----type----" + type);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                if (json != null) {
                    tongzhilist = JsonUtil.getTongzhiList(json);
                    L.e("tongzhilist.size()---------------" + tongzhilist.size());
                    // Receives the size of the page just parsed, before the adapter update runs.
                    lv_tongzhi.setpagesize(tongzhilist.size());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads the page field when the Runnable runs. Page 1 replaces the
                            // rows and any later page appends them.
                            if (page == 1) {
                                data.clear();
                                data.addAll(tongzhilist);
                                adapter.setData(tongzhilist);
                            } else {
                                data.addAll(tongzhilist);
                                adapter.addData(tongzhilist);
                            }
                        }
                    });
                }
                // Posted even when json is null, so the progress dialog from init closes after any
                // successful download.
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

        user_id = String.valueOf(UserUtil.getuser(this).getId());
        token = UserUtil.getuser(this).getToken();
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);

    }

    @Override
    public void onLoad() {
        // Raises page before building the request, so the load after the first one asks for page
        // 2.
        page++;
        String p = String.valueOf(page);
        getShuJu(p);
    }

    @Override
    public void onRefresh() {
        page = 1;
        String p = String.valueOf(page);

        getShuJu(p);
        // The spinner stops as soon as the request is sent. The new page-1 rows replace the list
        // when the reply is handled.
        srl.setRefreshing(false);

    }
}
