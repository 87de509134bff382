package com.evvivo.a36zhen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.BeiZhuAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.BeiZhuBean;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.AddBeiZhuDialog;
import com.evvivo.a36zhen.dialog.DeleteDialog;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.QQListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import okhttp3.FormBody;

/**
 * Lists the accounts and remarks saved for one website, whose id comes from the "websiteId" extra.
 * Rows offer delete and change actions, and the top row adds a new entry. Token, sign and both
 * times are computed once in getUser_2 and reused for every request. The from flag tells the
 * shared dialog callback whether to call the add or the update endpoint. sizeChange records that
 * the list changed, and only the on-screen back text then returns the new count to the caller.
 */
public class BeiZhuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private QQListView qq_list;
    private BeiZhuAdapter adapter;
    private List<BeiZhuBean.AccountListBean> list;
    private TextView tv_back;
    private String website_id=null;
    private View view;

    private TextView tv_you;
    private RelativeLayout rl_beizhu;
    private String sign;
    private String signtime;
    private String time;
    private String token;
    private String user_id;
    private RelativeLayout rl_beizhu1;
    private String account_id;
    private FormBody formBody;
    private String url;
    private Dialog progressDialog;
    private Handler handler=new Handler();
    /**
     * Set by a confirmed delete, even before the server answers, or by a successful add. An edit
     * alone does not set it.
     */
    private boolean sizeChange;
    /**
     * True when the dialog was opened from the top add row, false when it was opened from a row's
     * change button. changeBeizhu reads it to pick the endpoint.
     */
    private boolean from;

    @Override
    protected int getContentResid() {
        return R.layout.beizhu_activity_layout;
    }

    @Override
    protected void init() {
        super.init();
        from=false;
        sizeChange=false;
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sizeChange){
                    Intent intent=new Intent();
                    // Returned under "list" with RESULT_OK. The system back key skips this branch.
                    intent.putExtra("list",list.size());
                    L.e("list.size()-------------"+list.size());
                    setResult(RESULT_OK, intent);
                }

                finish();
            }
        });
        tv_you = (TextView) findViewById(R.id.tv_addBeiz);
        tv_back.setTypeface(iconfont);
        tv_you.setTypeface(iconfont);
        rl_beizhu1 = (RelativeLayout) findViewById(R.id.rl_beizhu);//顶部添加备注账号的布局
        rl_beizhu1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from=true;
                // -1 tells getDialog to open an empty dialog with no account to pre-fill.
                getDialog(-1);
            }
        });
        qq_list = (QQListView) findViewById(R.id.qq_list);
        view =findViewById(R.id.nobeizhu);
        qq_list.setOnItemClickListener(this);
        adapter = new BeiZhuAdapter(this);
        qq_list.setAdapter(adapter);
        getUser_2();
        getData();

    }




    /**
     * Re-reads the website id and user id on every call, then replaces the whole list with the
     * server's reply. With no website id nothing is requested and list stays null.
     */
    public  void getData() {
        website_id = getIntent().getStringExtra("websiteId");
        user_id = String.valueOf(UserUtil.getuser(this).getId());
        if (website_id!=null){//websiteId为空时不请求
            String str = String.format("https://www.36zhen.com/m/v1/web/account?website_id=%s&user_id=%s", website_id, user_id);
            L.e("账号列表信息-----------"+str);

            DownUtil.downJSON(str, new DownUtil.OnDownListener() {
                @Override
                public void onDownSucc(String url, Object json) {
                    String jsondata=(String) json;
                    if (jsondata!=null){
                        list=JsonUtil.getZHBZ(jsondata);
                        selectView();
                        adapter.setDatas(list);
                    }
                }
            });
        }

    }
    /**
     * An empty list shows the placeholder view and hides the list, and a non-empty list does the
     * reverse.
     */
    private void  selectView(){
        if ( list.size()==0){
            view.setVisibility(View.VISIBLE);
            qq_list.setVisibility(View.GONE);
        }else{
            qq_list.setVisibility(View.VISIBLE);
            view.setVisibility(View.GONE);

        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics library can time how long this screen is visible.
        MobclickAgent.onResume(this);			//统计时长

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View views , final int position, long id) {
        TextView delete = (TextView) views.findViewById(R.id.delete);
        TextView change = (TextView) views.findViewById(R.id.change);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qq_list.turnToNormal();
             DeleteDialog dialog = new DeleteDialog(BeiZhuActivity.this, BeiZhuActivity.this);
               dialog.show();
                dialog.settext("确定要删除此条账号以及备注吗？");
                dialog.setDialogCallback(new DeleteDialog.Dialogcallback() {//调用删除dialog的接口
                    @Override
                    public void dialogdo(boolean type) {//type是dialog传递出来的标志
                        // Only a confirming answer (true) triggers the delete request.
                        if (type) {
                            sizeChange=true;
                            deleteData(position);
                        }
                    }
                });
            }
        });
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from=false;
                getDialog(position);
                qq_list.turnToNormal();
            }
        });
    }

        /**
         * For an existing row, it pre-fills the dialog and stores that row's id in account_id for
         * the update call. For -1 it leaves account_id as it was.
         */
        private void getDialog(int position) {
            L.e("position-------------"+position);
            AddBeiZhuDialog dialog = new AddBeiZhuDialog(this, this);
            if(position!=-1){
                dialog.setEditText(list.get(position).getAccount(),list.get(position).getRemark());
                account_id = String.valueOf(list.get(position).getId());
            }

            dialog.setDialogCallback(new AddBeiZhuDialog.Dialogcallback() {
                @Override
                public void dialogdo(boolean type, String auth, String account, String remark) {
                    if (type) {
                        // Shown before the request starts. It is dismissed in the response
                        // callback, but only when the reply is not null.
                        progressDialog = MyProgressDialog.getProgressDialog(BeiZhuActivity.this);
                        progressDialog.show();
                        changeBeizhu(auth,account,remark);
                    }
                }
            });
        }

    private void changeBeizhu(String auth, String account, String remark) {
        L.e("from----------------"+from);
                // Add posts website_id, update posts account_id. Both send signtime as "time",
                // plus the auth value chosen in the dialog.
                if (from){//布局一添加的数据
                    formBody = new FormBody.Builder()
                            .add("token", token)
                            .add("user_id", user_id)
                            .add("time", signtime)
                            .add("sign", sign)
                            .add("website_id", website_id)
                            .add("account", account)
                            .add("remark", remark)
                            .add("auth", auth)
                            .build();
                    url = "https://www.36zhen.com/m/v1/web/saveAccount";

                }else {//备注列表里面自带的添加备注数据
                    formBody = new FormBody.Builder()
                            .add("token", token)
                            .add("user_id", user_id)
                            .add("time", signtime)
                            .add("sign", sign)
                            .add("account_id", account_id)
                            .add("account", account)
                            .add("remark", remark)
                            .add("auth", auth)
                            .build();
                    url = "https://www.36zhen.com/m/v1/web/updateAccount";
                }
                PostUtil.postJson(formBody, url, new PostUtil.OnPostDownListener() {
                    @Override
                    public void onDownSuccess(String json) {
                        if (json != null) {
                            SuccessBean bean = JsonUtil.getSuccess(json);//更改成功后返回成功的json数据
                            ToastUtil.toast(BeiZhuActivity.this, bean);
                            if (bean.isSuccess()){
                                // On success the list is reloaded from the server rather than
                                // patched locally.
                                getData();
                            }
                            if (bean.isSuccess()&&from){
                                sizeChange=true;
                            }
                            progressDialog.dismiss();
                        }
                    }
                });
            }
    /**
     * Deletes through a GET request whose "time" comes from DataUtil.getTime, unlike the POSTs,
     * which use signtime. On success the item is removed locally by position, with no reload.
     */
    private void deleteData(final int position) {
        BeiZhuBean.AccountListBean data = list.get(position);//position 为第几个item
        int dataId = data.getId();
        String account_id = String.valueOf(dataId);
        String str = String.format("https://www.36zhen.com/m/v1/web/deleteAccount?token=%s&user_id=%s&time=%s&sign=%s&account_id=%s",token,user_id,time,sign,account_id);
        L.e("删除账号备注的account_id-----------"+account_id);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object json) {
                String jsondata=(String) json;
                if (jsondata!=null){
                    SuccessBean bean = JsonUtil.getSuccess(jsondata);//获得返回的json数据的判断参数和提示信息
                    ToastUtil.toast(BeiZhuActivity.this, bean);
                    if (bean.isSuccess()){
                        list.remove(position);
                        selectView();
                        adapter.setDatas(list);
                        qq_list.turnToNormal();
                    }
                }
            }
        });

    }



    /**
     * Computed once from init. Every later add, update and delete while this screen is open reuses
     * the same token, times and sign.
     */
    private void getUser_2() {
        UserBean.UserEntity user = UserUtil.getuser(this);
        token = user.getToken();
        time = DataUtil.getTime();
        signtime = DataUtil.getSigntime();
        sign = DataUtil.getSign(token);

    }
}
