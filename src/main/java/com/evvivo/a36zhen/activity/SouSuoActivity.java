/*
 * Runs a searchable list of favorite folders that loads page by page from a form POST and shows a
 * create-new panel when nothing matches. Text typed in the search box is stored in the string
 * field, resets paging to page 1 and calls Xinxi. Xinxi posts the query, user id and page number,
 * parses the reply on the network thread and then applies it on the main thread through handler.
 * Page 1 replaces the adapter contents and later pages append to them, while data mirrors the
 * adapter so that item clicks can read the tapped row.
 */
package com.evvivo.a36zhen.activity;

import android.app.Service;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.SouSuoAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.SouSuoBean;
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

public class SouSuoActivity extends BaseActivity implements TextWatcher,
        Loadlist.OnLoadListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private TextView tv_back;
    private TextView tv_xinjian;
    private TextView tv_sousuo;
    private Loadlist lv_load;
    private EditText search;
    private View tv_tuijian;
    /**
     * Flips on each shituQieHuan call: false means the next call shows the search box, true means
     * the next call hides it again.
     */
    private boolean type;
    private TextView fangfajing;
    private TextView fangfajing2;
    private List<SouSuoBean.TeamListBean> list;
    private SouSuoAdapter adapter;
    /**
     * Page number last requested. onLoad raises it, and a new query or a refresh sets it back to
     * 1.
     */
    private int p = 1;     //页面
    /**
     * Current query. While it still holds this initial marker, Xinxi sends an empty value, so the
     * first load asks for results without a search term.
     */
    private String string = "kong000";//通过这个string字符串去获取全部信息
    private int i = 1;
    private List<SouSuoBean.TeamListBean> data;
    private Handler handler = new Handler();
    /**
     * Every item received since the last text change. Only afterTextChanged clears it, so paging
     * and refresh keep adding to it. Xinxi reads it to decide whether the empty panel belongs to a
     * search with no results at all.
     */
    private List<SouSuoBean.TeamListBean> kongViewList;
    private String user_id;
    private String value;
    private View viewXinJian;
    private SwipeRefreshLayout srl;

    @Override
    protected int getContentResid() {
        return R.layout.sousuoactivity_layout;
    }

    @Override
    protected void init() {
        super.init();

        user_id = String.valueOf(UserUtil.getuser(this).getId());

        kongViewList = new ArrayList<>();
        data = new ArrayList<>();
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tuijian = findViewById(R.id.tv_tuijian);
        search = (EditText) findViewById(R.id.search_view);
        // type starts false, so this first call hides the search box and shows tv_tuijian. The
        // magnifier click below makes the second call, which shows the box and focuses it.
        shituQieHuan();

        fangfajing = (TextView) findViewById(R.id.fangfajing);
        fangfajing2 = (TextView) findViewById(R.id.fangfajing2);
        fangfajing.setTypeface(iconfont);
        fangfajing2.setTypeface(iconfont);
        fangfajing.setVisibility(View.VISIBLE);
        fangfajing2.setVisibility(View.GONE);

        fangfajing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fangfajing.setVisibility(View.GONE);
                fangfajing2.setVisibility(View.VISIBLE);
                shituQieHuan();
            }
        });


        viewXinJian = findViewById(R.id.rl_xinjian);
        lv_load = (Loadlist) findViewById(R.id.lv_load);
        viewXinJian.setVisibility(View.GONE);
        lv_load.setVisibility(View.VISIBLE);
        tv_xinjian = (TextView) viewXinJian.findViewById(R.id.tv_xinjian);
        tv_xinjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SouSuoActivity.this, XinJianFavoriteActivity.class);
                startActivityForResult(intent, 100);

            }
        });
        tv_sousuo = (TextView) findViewById(R.id.tv_sousuo);
        search.addTextChangedListener(this);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl_refresh);
        srl.setOnRefreshListener(this);


        adapter = new SouSuoAdapter(this, this);
        lv_load.setzshu(PathKey.PageSize.SHOUCANGJIA);
        lv_load.setOnLoad(this);


        // Requests page 1 for the initial marker query before the adapter is attached. The reply
        // is applied later through handler, so the adapter field already exists when the data
        // arrives.
        start();

        lv_load.setAdapter(adapter);
        lv_load.setOnItemClickListener(this);
        xianshi();
    }

    public void shituQieHuan() {


        if (type) {
            search.setVisibility(View.VISIBLE);
            tv_tuijian.setVisibility(View.GONE);
            search.requestFocus();

            type = false;
        } else {
            search.setVisibility(View.GONE);
            tv_tuijian.setVisibility(View.VISIBLE);

            type = true;
        }
        if (i % 2 == 0) {
            ((InputMethodManager) this.getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            ((InputMethodManager) this.getSystemService(Service.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    public void start() {
        p = 1;
        Xinxi(string, p);
    }

    /**
     * Picks the heading and the cursor from the stored query: one label with a hidden cursor while
     * the query is the marker or empty, the other label with a visible cursor once text exists.
     */
    public void xianshi() {
        //搜索框默认样式
        if (string.equals("kong000") || string.equals("")) {
            search.setCursorVisible(false);
            tv_sousuo.setText("推荐收藏夹");
        } else {
            search.setCursorVisible(true);
            tv_sousuo.setText("搜索结果");
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {// 之前
        L.e("文本输入之前CharSequence---" + s);
        // string has not been updated yet at this point, so this call still reflects the query as
        // it was before the edit.
        xianshi();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {// 正中

        L.e("文本输入之中CharSequence---" + s);

    }

    @Override
    public void afterTextChanged(Editable s) {// 之后

        L.e("文本输入之后Editable---" + s);
        //获取EditText里的信息
        string = s.toString();
        p = 1;
        // Clears the running total before the new query's first page, so an empty reply to the new
        // search can show the create-new panel.
        kongViewList.clear();
        Xinxi(string, p);
        xianshi();
    }


    /**
     * The string parameter hides the field of the same name, and the final local p below hides the
     * int page field. The callback therefore compares the page that was requested, not the page
     * current when the reply arrives.
     */
    public void Xinxi(String string, int page) {

        if (!string.equals("kong000")) {
            value = string;

        } else {
            value = "";

        }
        final String p = String.valueOf(page);

        FormBody body = new FormBody.Builder()
                .add("value", value)
                .add("user_id", user_id)
                .add("p", p)
                .build();

        Call call = PostUtil.post(body, "https://www.app.example/m/v1/search/team");

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls onResponse on a background thread, so the parsed list is handed to
                // handler, which was created on the activity's main thread, before any view is
                // touched.
                final String json = response.body().string();

                L.e("搜索返回的数据json---------------" + json.toString());

                if (json != null) {
                    list = JsonUtil.getsousuolist(json);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            kongViewList.addAll(list);
                            L.e("list.size()------------" + list.size());
                            L.e("kongViewList.size()------------" + kongViewList.size());
                            lv_load.setpagesize(list.size());

                            // Page "1" replaces both the adapter contents and the data mirror, and
                            // any other page appends to both. This keeps data index-aligned with
                            // the rows shown.
                            if (p.equals("1")) {
                                data.clear();
                                adapter.setData(list);
                                data.addAll(list);
                            } else {
                                adapter.addData(list);
                                data.addAll(list);
                            }
//                                kongViewList对比一下，是开始进入的状态，还是已经有数据的状态。
                            if (list.size() == 0) {
                                if (kongViewList.size() == 0) {
                                    viewXinJian.setVisibility(View.VISIBLE);
                                } else if (kongViewList.size() != 0) {
                                    viewXinJian.setVisibility(View.GONE);
                                }
                            } else if (list.size() != 0) {
                                viewXinJian.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onLoad() {
        // Raises the field p (not the local in Xinxi) and requests the next page of the current
        // query. The reply appends through the adapter's addData branch.
        p++;
        Xinxi(string, p);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        L.e("SouSuoActivity--------list.size()-------------" + data.size());
        L.e("SouSuoActivity---------------------" + position);
        Intent intent = new Intent(SouSuoActivity.this, FavoriteWeiGuanZhu.class);
        // A position equal to data.size() lies past the last loaded item and opens nothing. Every
        // other position reads its fields from the data mirror.
        if (position != data.size()) {
            String show_name = data.get(position).getShow_name();
            String member_status = String.valueOf(data.get(position).getMember_status());
            String fans_num = String.valueOf(data.get(position).getFans_num());
            String team_id = String.valueOf(data.get(position).getId());
            String user_name = data.get(position).getUser_name();
            String description = data.get(position).getDescription();
            String picture_img_url = data.get(position).getPicture_img_url();
            // Taken from the same getId() as team_id, so list_id and shoucangjia_id always carry
            // the same value.
            String shoucangjia_id = String.valueOf(data.get(position).getId());


            intent.putExtra("list_id", team_id);
            intent.putExtra("show_name", show_name);
            intent.putExtra("fans_num", fans_num);
            intent.putExtra("member_status", member_status);
            intent.putExtra("user_name", user_name);
            intent.putExtra("description", description);
            intent.putExtra("picture_img_url", picture_img_url);
            intent.putExtra("shoucangjia_id", shoucangjia_id);

            // Uses request code 100, the same code as the create-new screen, so returning with
            // RESULT_OK from either screen reloads page 1.
            startActivityForResult(intent, 100);
        }
    }

    @Override
    public void onRefresh() {
        p = 1;
        Xinxi(string, p);
        // The spinner is cleared right after the request is queued, not when its reply arrives.
        srl.setRefreshing(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) onRefresh();
                break;
        }
    }
}
