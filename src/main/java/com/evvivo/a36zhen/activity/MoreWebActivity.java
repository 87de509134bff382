/*
 * Lists more website search results page by page and opens the one the user taps. init reads the
 * search value and type from the intent, shows a progress dialog and requests page 1. Each onLoad
 * raises p and requests the next page. getWebsite's callback posts the list work to the main
 * thread, replacing the rows for page 1 and appending them otherwise. The datas list mirrors the
 * adapter rows, so startWebsite can look up the tapped site's id by position. It then posts a
 * second request and passes the raw response body to WebViewActivity.
 */
package com.evvivo.a36zhen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.WebAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.WebBean;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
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

public class MoreWebActivity extends BaseActivity implements Loadlist.OnLoadListener, AdapterView.OnItemClickListener {
    private Loadlist lv_load;
    private WebAdapter webAdapter;
    private String value;
    private String user_id;
    private String type;
    /**
     * Page number of the most recent request, starting at 1.
     */
    private int p = 1;
    private Handler handler = new Handler();
    /**
     * Mirror of the adapter rows in the same order, so that a click position maps to the same
     * site.
     */
    private List<WebBean.WebsiteListBean> datas = new ArrayList<>();
    private Dialog dialog;

    @Override
    protected int getContentResid() {
        return R.layout.more_favority_activity_layout;
    }

    @Override
    protected void init() {
        dialog = MyProgressDialog.getProgressDialog(this);
        dialog.show();
        user_id = String.valueOf(UserUtil.getuser(this).getId());
        value = getIntent().getStringExtra("value");
        type = getIntent().getStringExtra("type");
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        TextView text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText("更多网址内容");
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_load = (Loadlist) findViewById(R.id.lv_load);
        webAdapter = new WebAdapter(this);
        lv_load.setAdapter(webAdapter);
        // Uses the general page size here, unlike the favourites screen that shares this layout.
        lv_load.setzshu(PathKey.PageSize.PAGESIZE);
        lv_load.setOnLoad(this);
        lv_load.setOnItemClickListener(this);
        getWebsite(p);
    }

    private void getWebsite(final int page) {
        // page stays final for the callback's test. The string copy is used only in the form.
        String p = String.valueOf(page);
        FormBody formBody = new FormBody.Builder()
                .add("value", value)
                .add("user_id", user_id)
                .add("type", type)
                .add("p", p)
                .build();
        Call post = PostUtil.post(formBody, "https://www.app.example/m/v1/search/web");
        post.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On a list failure the dialog is closed and a toast asks the user to
                        // check the network connection.
                        dialog.dismiss();
                        Toast.makeText(MoreWebActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (json != null) {
                    final List<WebBean.WebsiteListBean> webList = JsonUtil.getWebList(json);
                    // The page test runs on the worker thread, but both branches post their list
                    // and adapter changes to the main thread.
                    if (page == 1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: page 1 clears the mirror and replaces the adapter data
                                // with this page. Page 2 and later go through addDatas and extend
                                // both.
                                datas.clear();
                                datas.addAll(webList);
                                webAdapter.setDatas(webList);
                                dialog.dismiss();
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                datas.addAll(webList);
                                webAdapter.addDatas(webList);
                                dialog.dismiss();

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onLoad() {
        // Called by the Loadlist when more rows are wanted. It advances p before requesting.
        p++;
        getWebsite(p);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        L.e("MoreWebActivity-----------position-----------" + position);
        startWebsite(position);
    }

    private void startWebsite(int position) {
        // position indexes datas, which holds the adapter's rows in the same order.
        final String website_id = String.valueOf(datas.get(position).getId());
        FormBody formBody = new FormBody.Builder()
                .add("website_id", website_id)
                .add("user_id", user_id)
                .add("type", type)
                .build();
        // Sends the site id together with the same user and type used for the search.
        L.e("website_id---------------------------------" + website_id);
        Call post = PostUtil.post(formBody, "https://www.app.example/m/v1/web");
        post.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // No dialog is open for this request, so a failure shows only the toast.
                        Toast.makeText(MoreWebActivity.this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                // The whole response body goes unparsed into the webview extra. The activity is
                // started directly from OkHttp's callback thread.
                Intent intent = new Intent(MoreWebActivity.this, WebViewActivity.class);
                intent.putExtra("webview", json);
                startActivity(intent);
            }
        });
    }
}
