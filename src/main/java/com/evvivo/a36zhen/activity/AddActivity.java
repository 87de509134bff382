/*
 * Lets the user edit and save a shared web page as a saved website entry. The "json" extra is
 * parsed into a website entity, which pre-fills the title, description and address. A favorites
 * lookup runs in the background to fill team_id, which the share-target screen can also overwrite
 * through onActivityResult. Tapping done collects the signed credentials and edited text in
 * getShuJu, then wanCheng posts them. On success it broadcasts a refresh, shows the server message
 * and closes.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.MyFavorityBean;
import com.evvivo.a36zhen.bean.WebViewBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class AddActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Sent as the "type" form field. getShuJu sets it to 0 before every save.
     */
    private int type;
    private ImageView chahao;

    private TextView you1;
    private Typeface iconfont;
    private String edit_title_string;
    private String website_description;
    private EditText edit_title;
    private EditText edit_content;
    private RelativeLayout rl_fenxiang;
    private TextView wancheng;
    private TextView tv_web;
    private String json;
    private TextView img_tubiao;
    /**
     * Request code that onActivityResult uses to recognise the reply from FenXiangZhiActivity.
     */
    private static final  int FENXIANGZHI=1;
    private String token;
    private String website;
    private String time;
    private String sign;
    private String name;
    private String description;
    private String user_id;
    private String team_id;
    private String picture_img_url;
    /**
     * account, remark and auth_status keep these defaults and are posted unchanged; nothing in
     * this class assigns them again.
     */
    private String account="";
    private String remark="";
    private String auth_status="0";
    private int auth=0;
    /**
     * Created while the activity is constructed, so it is bound to the main looper. Network
     * callbacks post their toasts and finish calls through it.
     */
    private Handler handler=new Handler();
    private WebViewBean.WebsiteEntity websiteEntity;

    @Override
    protected int getContentResid() {
        return R.layout.wangzhifenxiang_layout;
    }

    @Override
    protected void init() {
        super.init();
        iconfont = TypefaceUtil.getIconfont(getAssets());
        chahao = (ImageView) findViewById(R.id.chahao);
        you1 = (TextView) findViewById(R.id.you1);
        you1.setTypeface(iconfont);
        chahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_fenxiang =(RelativeLayout) findViewById(R.id.rl_one);//点击分享到哪里
        wancheng =(TextView) findViewById(R.id.tv_wancheng);//完成的文字
        rl_fenxiang.setOnClickListener(this);
        wancheng.setOnClickListener(this);
        edit_title=(EditText) findViewById(R.id.edit_title);
        edit_content=(EditText) findViewById(R.id.edit_content);
        tv_web=(TextView) findViewById(R.id.tv_web);
        json=getIntent().getStringExtra("json");
        // Only the name, description and address of this entity are used. They become the initial
        // editable title, body and shown link.
        websiteEntity=JsonUtil.getWeb(json);//web页面返回来的json数据的单个数据
        L.e("抓取网址标题的json数据---------------"+json);
        edit_title_string = websiteEntity.getWebsite_name();
        L.e("edit_title_string----"+edit_title_string);
        edit_title.setText(edit_title_string);
        website_description = websiteEntity.getWebsite_description();
        L.e("website_description----"+website_description);
        edit_content.setText(website_description);
        website = websiteEntity.getWebsite();
        tv_web.setText(website);

        L.e("website------------------------"+website);
        img_tubiao =(TextView) findViewById(R.id.img_tubiao);
        user_id = String.valueOf(UserUtil.getuser(this).getId());
        // Runs asynchronously. team_id stays null until the reply arrives, or until a share target
        // is chosen.
        getTeamId();
    }
    /**
     * Fetches the user's favorites and keeps the returned team's id as the default target. A null
     * reply leaves team_id unchanged.
     */
    private void getTeamId(){
       String str=String.format("https://www.36zhen.com/m/v1/user/getFavorite?user_id=%s",user_id);
        L.e("获取我的收藏的id的str----------"+str);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object json) {
                String jsondata=(String) json;
                if (jsondata!=null){
                    MyFavorityBean.TeamBean team= JsonUtil.getMyFavority(jsondata);
                    team_id=String.valueOf(team.getId());
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_wancheng:
                getShuJu();
                break;
            case R.id.rl_one:
                startActivityForResult(new Intent(this,FenXiangZhiActivity.class), FENXIANGZHI);
                break;
        }
    }

    /**
     * Relies on getShuJu having just set token, time, sign, name, description and type. It must
     * not be called on its own.
     */
    public void wanCheng() {
       final FormBody formBody=  new FormBody.Builder()
                .add("token",token)
                .add("user_id",user_id)
                .add("time",time)
                .add("sign",sign)
                .add("website",website)
                .add("name",name)
                .add("description",description)
                .add("id",team_id==null ? "" : team_id)
                .add("type", String.valueOf(type))
                .add("account",account)
                .add("remark",remark)
                .add("auth_status",auth_status)
                .build();

                PostUtil.postJson(formBody, "https://www.36zhen.com/m/v1/web/save", new PostUtil.OnPostDownListener() {
                    @Override
                    public void onDownSuccess(String json) {
                        L.e("addActivity点击完成之后返回的json数据---------"+json);
                        if (json!=null){
                            try {
                                // Both keys are read before branching. If either is missing, a
                                // JSONException is caught and printed, and the user sees nothing.
                                boolean success=new JSONObject(json).getBoolean("success");
                                final String msg= new JSONObject(json).getString("msg");
                                if (success){
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent=new Intent();
                                            // Other screens listening for this action can reload
                                            // their lists after the save.
                                            intent.setAction("36zhenRefresh");
                                            sendBroadcast(intent);
                                            Toast.makeText(AddActivity.this,msg,Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                                }else{
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(AddActivity.this,msg,Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                     }
                });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case  FENXIANGZHI:
                if (resultCode==RESULT_OK){
                    // A confirmed pick replaces any team_id set by getTeamId. A cancelled pick
                    // keeps the earlier value.
                    team_id = data.getExtras().getString("team_id");
                    String picture_img_url = data.getExtras().getString("picture_img_url");
                    L.e("picture_img_url-----------------"+picture_img_url);
                    if (picture_img_url!=null){
                        img_tubiao.setText(picture_img_url);//展示头像
                    }
                }
                break;
        }
    }

    /**
     * Gathers the signing values fresh on each tap. The sign is derived from the stored token, and
     * the text is read at tap time, so edits made after opening are saved.
     */
    public void getShuJu() {
        token = UserUtil.getuser(AddActivity.this).getToken();
        time= DataUtil.getSigntime();
        sign=DataUtil.getSign(token);
        name=edit_title.getText().toString();
        description=edit_content.getText().toString();
        type = 0;
        wanCheng();
    }
}
