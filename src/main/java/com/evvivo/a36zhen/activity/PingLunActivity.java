/*
 * Shows the comment list for one website and lets the user post a new comment to it. The website
 * id comes from the intent. init wires the views and calls getShuJu, which loads the current user,
 * starts the list download, and then stores the token and signature the post needs later. A
 * successful post clears the input, reloads the list and marks the count as changed, so the back
 * button returns the new comment count to the caller.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.PingLunAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.PingLunBean;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.util.List;

import okhttp3.FormBody;

public class PingLunActivity extends BaseActivity implements View.OnClickListener {

    private TextView back;
    private ListView lv_pinglun;
    private EditText et_pinglun;
    private View kongview;
    private Button fabu;
    private PingLunAdapter pingLunAdapter;
    /**
     * Replaced whole by each list download; its size is what the back button reports.
     */
    private List<PingLunBean.CommentListBean> data;
    private String website_id;
    private String token;
    private String user_id;
    private String signtime;
    private String sign;
    //当评论条数有变化时改为true;
    private boolean sizeChange=false;

    @Override
    protected int getContentResid() {
        return R.layout.pinglunactivity_layout;
    }

    @Override
    protected void init() {
        super.init();
        website_id = getIntent().getStringExtra("websiteId");
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        back = (TextView) findViewById(R.id.tv_back);
        back.setTypeface(iconfont);
        // A result is set only after a post has succeeded; otherwise the screen finishes without
        // calling setResult.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sizeChange){
                    Intent intent=new Intent();
                    // Sends the size of the list from the latest download, which a reload started
                    // after a post may not yet have replaced.
                    intent.putExtra("data", data.size());
                    L.e("data.size()-------------"+data.size());
                    setResult(RESULT_OK,intent);
                }
                finish();
            }
        });
        lv_pinglun = (ListView) findViewById(R.id.lv_pinglun);
        kongview = findViewById(R.id.imageView);
        et_pinglun = (EditText) findViewById(R.id.et_pinglun);
        fabu = (Button) findViewById(R.id.fabu);
        fabu.setOnClickListener(this);
        pingLunAdapter = new PingLunAdapter(this);
        getShuJu();
    }

    private void getShuJu() {
        UserBean.UserEntity user = UserUtil.getuser(this);
        user_id = user.getId() + "";
        // The list request uses only website_id and user_id, so it can start before token,
        // signtime and sign are filled; those are read only when the user posts.
        getPingLunList();
        token = user.getToken();
        // signtime and sign are computed once here, so every post from this screen sends the same
        // time and sign values.
        signtime = DataUtil.getSigntime();
        sign = DataUtil.getSign(token);
    }

    public void getPingLunList() {
        String str = String.format("https://www.app.example/m/v1/web/comment?website_id=%s&user_id=%s", website_id, user_id);
        L.e("评论列表-----------------" + str);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object object) {
                String json = (String) object;
                // A null body leaves the current list and the empty view as they were.
                if (json != null) {
                    data = JsonUtil.getPL(json);
                    pingLunAdapter.setDatas(data);
                    // Setting the adapter again on each download binds the list to the new data.
                    lv_pinglun.setAdapter(pingLunAdapter);
                    // The placeholder view shows only for an empty list: 0 comments shows it and 3
                    // hide it.
                    if (data.size() == 0) {
                        L.e(data.size() + "-------------data.size()");
                        kongview.setVisibility(View.VISIBLE);
                    } else {
                        kongview.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        String comment = et_pinglun.getText().toString();
        // The comment text is sent exactly as typed, together with the stored credentials and
        // website_id.
        FormBody build = new FormBody.Builder().add("token", token).add("user_id", user_id).add("time", signtime).add("sign", sign).add("website_id", website_id).add("comment", comment).build();
        PostUtil.postJson(build, "https://www.app.example/m/v1/web/saveComment", new PostUtil.OnPostDownListener() {
            @Override
            public void onDownSuccess(String json) {
                if (json != null) {
                    SuccessBean successBean = JsonUtil.getSuccess(json);
                    // Only on success does it flag the count change, clear the input and reload
                    // the list; the server's message is toasted in both cases.
                    if (successBean.isSuccess()){
                        sizeChange=true;
                        et_pinglun.setText("");
                        getPingLunList();
                    }
                    ToastUtil.toast(PingLunActivity.this,successBean);
                }
            }
        });
    }


}
