/*
 * Shows a team page for a user who has not yet followed it, and offers actions to follow the team,
 * invite people or add a category. init loads the stored user credentials through getUser_2 and
 * fills the header from intent extras. It then downloads the team JSON and turns its type_list
 * into ViewPager pages and tabs, with a fixed "全部" entry first. The click handlers send further
 * requests that reuse the token, user_id, team_id, time and sign values computed once in
 * getUser_2. A "finish" broadcast closes the page, and the receiver is registered in init and
 * unregistered in onDestroy.
 */
package com.evvivo.a36zhen.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.adapter.ViewPagerAdapter;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.TypeListBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.MyDialog;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PicassoUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.XCRoundRectImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the not-followed team page; every click on its action views is routed through
 * onClick.
 */
public class FavoriteWeiGuanZhu extends BaseActivity implements View.OnClickListener {

    private TextView tv_back,tv_yaoqing,tv_jiahao,tv_changjianren,tv_guanzhushu,tv_jianjie;
    private TextView text_title;
    //----------------引入自定义的图片形态----------------
    private XCRoundRectImageView img_toubu;
    /**
     * Text form of a member status: the server's member.status, "-1" when the member_status extra
     * is not "0", or "3" once guanzhu runs; it is passed on to the invite screen.
     */
    private String status,token,user_id;
    /**
     * Computed once in getUser_2, so every request from this page reuses the same time and sign.
     */
    private String sign,time;
    private String team_id;
    private Dialog dialog;
    private String type_id="";
    /**
     * Created with the activity, so toasts posted here run on the thread that built the activity.
     */
    private Handler myhandler=new Handler();
    private JSONArray type_list;
    private String type_name;
    /**
     * Field written by the add-category callback and read right after its try block.
     */
    private boolean success;
    private MyReceiver myReceiver;
    private Handler handler=new Handler();
    private List<TypeListBean> typeList;
    private TypeListBean typeListBean;
    /**
     * Tab data rebuilt on every load: the "全部" placeholder always sits at index 0, followed by the
     * server's types.
     */
    private List<TypeListBean> save;
    private ViewPagerAdapter adapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String str;
    private UserBean.UserEntity user;
    private String fans_num;
    private TextView tv_guanzhu;
    private View view_jiahao;
    private View view_yaoqing;
    private TextView tv_weiguanzhu;
    private RelativeLayout rl_weiguanzhu;
    private String jsonYao;
    /**
     * Starts true, so init hides the invite button.
     */
    private boolean type=true;


    @Override
    protected int getContentResid() {
        return R.layout.favoriweiguanzhu_activity_layout_two;
    }

    @Override
    protected void init() {
        // The base class runs first, and then this page adds its own setup.
        super.init();
        //-----------友盟统计---------
        MobclickAgent.onEvent(this,"weiGuanZhuFavorite");
        //-----------广播----------
        IntentFilter filter=new IntentFilter();
        filter.addAction("finish");
        myReceiver=new MyReceiver();
        // Any broadcast with action "finish" closes this page; onDestroy unregisters the receiver
        // to match this call.
        registerReceiver(myReceiver,filter);


        dialog = MyProgressDialog.getProgressDialog(this);
        // The progress dialog stays up until the team download callback posts dismiss.
        dialog.show();
        // Must run before anything below that builds a URL or calls adapter.setStr, because it
        // fills token, user_id, team_id, time and sign.
        getUser_2();

        typeListBean=new TypeListBean();
        typeListBean.setName("全部");
        // Placeholder "all" category with id 123, prepended to the server list each time save is
        // rebuilt.
        typeListBean.setId(123);
        save = new ArrayList<TypeListBean>();

        // The same view as tv_jiahao; it stays hidden unless the team response reports member
        // status 2.
        view_jiahao=findViewById(R.id.tv_jiahao);
        view_jiahao.setVisibility(View.GONE);

        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_yaoqing= (TextView) findViewById(R.id.tv_yaoqing);
        tv_yaoqing.setOnClickListener(this);
        tv_jiahao= (TextView) findViewById(R.id.tv_jiahao);
        view_yaoqing = findViewById(R.id.tv_yaoqing);
        if (type){
            view_yaoqing.setVisibility(View.GONE);
        }


        text_title= (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("show_name"));

        //------------获取Intent中传递的数据------------
        Intent intent2=getIntent();
        String user_name = intent2.getStringExtra("user_name");
        String description = intent2.getStringExtra("description");
        fans_num = intent2.getStringExtra("fans_num");
        String picture_img_url = intent2.getStringExtra("picture_img_url");

        //--------获取深度链接传递的参数----------------
        String action = intent2.getAction();

        // A deep-link launch overrides the list_id value that getUser_2 stored in team_id, because
        // this runs after it. getQueryParameter returns null when team_id is absent, so team_id
        // becomes null in that case.
        if (action != null&&Intent.ACTION_VIEW.equals(action)){
            Uri uri = intent2.getData();
            if (uri!=null){
                team_id = uri.getQueryParameter("team_id");
                L.e("从分享点击之后打开时应该获取的数据信息----------------"+team_id);
            }

        }
        L.e("----------team_id-----"+team_id);

        tv_changjianren = (TextView) findViewById(R.id.chaungjianren);
        tv_guanzhushu = (TextView) findViewById(R.id.guanzhushu);
        tv_jianjie = (TextView) findViewById(R.id.jianjie);
        img_toubu = (XCRoundRectImageView) findViewById(R.id.toubu);
        rl_weiguanzhu = (RelativeLayout) findViewById(R.id.rl_weiguanzhu);
        tv_weiguanzhu = (TextView) findViewById(R.id.tv_weiguanzhu);
        tv_weiguanzhu.setVisibility(View.GONE);
        tv_weiguanzhu.setOnClickListener(this);

        // String concatenation turns a missing extra into the text "null".
        tv_changjianren.setText("创建人："+user_name);
        tv_guanzhushu.setText("关注人数："+fans_num);
        tv_jianjie.setText(description);
        //---------------给imageview 设置成圆角--------
        img_toubu.setRoundPx(20);
        PicassoUtil.getPicture(this,picture_img_url,img_toubu);
        tv_guanzhu = (TextView) findViewById(R.id.guanzhu);
        // A stored user status of 3 gets the no_follow background and no click listener, so
        // following works only for other statuses.
        if (user.getStatus()==3){
            tv_guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.no_follow));
        }else {
            tv_guanzhu.setOnClickListener(this);
        }


        tv_back.setTypeface(iconfont);
        tv_yaoqing.setTypeface(iconfont);
        tv_jiahao.setTypeface(iconfont);
        tv_jiahao.setOnClickListener(this);
        //----------设置监听-返回监听---------
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp);

        //-----------给VP设置适配器----------
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Hands the follow area and its text view to the adapter.
        adapter.setRelativeLayout(rl_weiguanzhu,tv_weiguanzhu);
        viewPager.setAdapter(adapter);

        String p = getP(1);
        // The pager's pages receive the same credentials and page "1" as this activity's own
        // requests.
        adapter.setStr(token,user_id,team_id,time,sign,p);


        str = String.format("https://www.app.example/m/v1/team/website?token=%s&user_id=%s&team_id=%s&type_id=%s&time=%s&sign=%s", token, user_id, team_id, type_id, time, sign,p);
        L.e("FavoriteWeiGuanZhu-------------str----------"+str);

        // Team request. On success the member status decides whether the add button shows, and
        // type_list becomes the tab data.
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                //---------------JSON的解析--------------
                if (json != null) {
                    try {

                        //---------------获取  "member"的状态值 --------------------
                        String member_status = getIntent().getStringExtra("member_status");
                        L.e("member_status--------------------------"+member_status);
                        // The server's member status is read only when the caller passed
                        // member_status "0"; otherwise status is set to "-1" and the add button
                        // keeps its hidden state.
                        if ("0".equals(member_status)){
                            status = String.valueOf(new JSONObject(json).getJSONObject("member").getInt("status"));

                            //---判断当状态是  2  的时候,可以点击+,添加分类------
                            if (new JSONObject(json).getJSONObject("member").getInt("status")==2){
                                view_jiahao.setVisibility(View.VISIBLE);
                            }else{
                                view_jiahao.setVisibility(View.GONE);
                            }
                        }else {
                            status = String.valueOf(-1);
                        }



                        //---------------获取  type_list的JSONArray------------------

                        JSONArray type_list = new JSONObject(json).getJSONArray("type_list");

                        typeList = JsonUtil.getSave(type_list);
                        save.clear();
                        save.add(typeListBean);
                        save.addAll(typeList);

                        L.e("save.size()--------------------------"+save.size());
                        adapter.setDatas(save);


                    }catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //----------对TabLayout进行关联-----------
                    tabLayout.setupWithViewPager(viewPager);
                    //--------给TabLayout设置适配器----------
                    tabLayout.setTabsFromPagerAdapter(adapter);

                }
                // Dismiss is posted even when json is null, so the dialog never stays up after the
                // callback runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                });

            }
        });

    }

    //--------封装方法，p值-------
    public String getP(int page){
        // Turns a page number into its query text, e.g. 1 becomes "1".
        return String.valueOf(page);
    }

    //-------封装方法,获取共用值-----------
    public void getUser_2() {
        // Reads the stored user, derives user_id from its numeric id, takes team_id from the
        // "list_id" extra, and makes a single time/sign pair, with sign built from the token.
        user = UserUtil.getuser(this);
        token = user.getToken();
        int userId = user.getId();
        user_id = String.valueOf(userId);
        team_id = getIntent().getStringExtra("list_id");
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
    }

    @Override
    public void onClick(View v) {
        // Both tv_weiguanzhu and the guanzhu button lead to the same follow request.
        switch (v.getId()){
            case R.id.tv_yaoqing:
            yaoqing();
            break;
            case R.id.tv_jiahao://添加分类
            jiahao();
            break;
            case R.id.tv_weiguanzhu:
            guanzhu();
            break;
            case R.id.guanzhu://关注
            guanzhu();
            break;
            default:
            break;
        }

    }

    //-------------添加分类----------
    public void jiahao(){
        //---------添加分类---------
        MyDialog myDialog = new MyDialog(this, this);
        myDialog.show();
        myDialog.setDialogCallback(new MyDialog.Dialogcallback() {


            @Override
            public void dialogdo(String string) {
                //---------拿到添加的分类之后------在下面的才能正常运行----------
                type_name=string;
                // An empty name from the dialog sends no request.
                if (!type_name.equals("")) {
                    // Uses the time and sign from init and the team_id resolved there.
                    String url = String.format("https://www.app.example/m/v1/type/save?token=%s&user_id=%s&time=%s&sign=%s&team_id=%s&type_name=%s",token,user_id,time,sign,team_id,type_name);
                    //--------添加分类-----------
                    DownUtil.downJSON(url, new DownUtil.OnDownListener() {
                        @Override
                        public void onDownSucc(String url, Object obj) {
                            String json = (String) obj;
                            if (json!=null){

                                try {
                                    String msg = new JSONObject(json).getString("msg");
                                    success = new JSONObject(json).getBoolean("success");
                                    type_list = new JSONObject(json).getJSONArray("type_list");
                                    // The server's msg is shown as a toast through myhandler,
                                    // whatever the value of success.
                                    myhandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(FavoriteWeiGuanZhu.this,msg,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // On success the tab data is rebuilt the same way as in init. The
                                // new tab goes to index 1, right after the "全部" placeholder.
                                if (success){

                                    typeList = JsonUtil.getSave(type_list);
                                    save.clear();
                                    save.add(typeListBean);
                                    save.addAll(typeList);
                                    adapter.setDatas(save);
                                    tabLayout.addTab(tabLayout.newTab().setText(type_name),1);

                                }
                            }
                        }
                    });
                }
            }
        });

    }




    //-------------邀请--------------
    public void yaoqing() {
        String p = getP(1);
        // Fetches the team JSON again so the invite screen gets current raw data.
        String strYao = String.format("https://www.app.example/m/v1/team/website?token=%s&user_id=%s&team_id=%s&type_id=%s&time=%s&sign=%s", token, user_id, team_id, type_id, time, sign,p);
        L.e("favoriteWeiGuanZhu----------strYao-----------"+strYao);
        DownUtil.downJSON(strYao, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                jsonYao = (String) obj;
                if (jsonYao!=null){
                    String fans_num = getIntent().getStringExtra("fans_num");
                    // The invite screen gets fans_num, team_id, the current status string and the
                    // raw JSON.
                    Intent intent=new Intent(FavoriteWeiGuanZhu.this,YaoQingActivity.class);
                    intent.putExtra("fans_num",fans_num);
                    intent.putExtra("team_id",team_id);
                    intent.putExtra("status",status);
                    intent.putExtra("json",jsonYao);
                    startActivity(intent);
                }

            }
        });
    }


    //-------------关注成员的点击-----------
    public void guanzhu() {
        //------状态值是  3 --------关注-------
        int team_id = Integer.parseInt(this.team_id);
        // Status becomes "3" before the request is sent, so later invites carry "3" whatever the
        // response.
        status = String.valueOf(3);
        String str = String.format("https://www.app.example/m/v1/team/changeMemberStatus?token=%s&user_id=%s&time=%s&sign=%s&team_id=%d&status=%s", token, user_id, time, sign,team_id,status);
        L.e("FavoriteWeiGuanZhu---onClick---str----关注的点击事件-----"+str);
        //------联网请求---------
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {

                String json = (String) obj;
                try {
                    // A null body counts as failure, and a body without "success" jumps to the
                    // catch block.
                    boolean success = json != null && new JSONObject(json).getBoolean("success");
                if (success){
                        Intent intent=new Intent();
                    intent.setAction("sousuorefresh");
                    // setAction replaces the earlier action, so the broadcast goes out with action
                    // "refresh".
                    intent.setAction("refresh");
                    sendBroadcast(intent);
                    // Both follow controls switch to their followed look only after the server
                    // reports success.
                    tv_guanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.yes_follow));
                    tv_weiguanzhu.setBackgroundDrawable(getResources().getDrawable(R.drawable.focus_down));
                }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });



    }



    //--------------------启动已关注页面----------------
    public void qidongTeam(String team_id) {

        // Opens the followed-team page for the given id and closes this one, so Back does not
        // return here.
        Intent intent=new Intent(this, FavoriteYiGuanZhu.class);
        intent.putExtra("team_id",team_id);
        startActivity(intent);
        finish();
    }


    //-------------广播---------
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in init.
        unregisterReceiver(myReceiver);
    }

    public class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter holds only "finish", so every broadcast that reaches here closes the
            // activity.
            if(intent.getAction().equals("finish")) {
                finish();
            }
        }
    }


}
