/*
 * Shows a form for editing one account's name and remark, then sends the changes with a chosen
 * visibility level to the server's updateAccount endpoint. init reads the account id passed in by
 * the caller, loads the logged-in user's id and token, and builds the time stamp and signature
 * once via getTime. Tapping the visibility row opens QuanXianAcivity for a result, and
 * onActivityResult stores the picked level in auth. onClick checks the two fields, builds a GET
 * URL from all of this state, and on a successful reply returns RESULT_OK and closes.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.MD5Util;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BianJiActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_back;
    private TextView tv_quanxian;
    private EditText tv_zhanghao;
    private EditText tv_beizhu;
    private TextView mTv_finish;
    /**
     * Starts at 0, so auth is "0" (自己可见) until the user picks another level.
     */
    private int type = 0;
    private RelativeLayout mRl;
    /**
     * Query-string form of the time stamp with "%20" in place of the space, set by getTime.
     */
    private String  time;
    private String  user_id;
    private String  token;
    /**
     * Signature from getTime, built once and reused for every save from this screen.
     */
    private String sign;
    private String auth;
    private String account;
    private String remark;
    private String account_id;
    /**
     * Created with the activity, so the toasts posted to it from the download callback are shown
     * on the main thread.
     */
    private Handler myhandler = new Handler();

//设置布局文件
    @Override
    protected int getContentResid() {
        return R.layout.bianjiactivity_layout;
    }

    //重写父类的init方法
    @Override
    protected void init() {
        super.init();
        //找控件
        Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setTypeface(iconfont);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出当前页面，回到原来的界面
                finish();
            }
        });
        //获得传递过来的id
        account_id = getIntent().getStringExtra("account_id");
        UserBean.UserEntity user = UserUtil.getuser(this);
        int id = user.getId();
        user_id = String.valueOf(id);
        token = user.getToken();
        // Must run after token is set, because the signature hashes the token. The stamp is taken
        // once here, so a save made long after opening still sends the time the screen was opened.
        getTime();
        auth = String.valueOf(type);
        mRl = (RelativeLayout) findViewById(R.id.rl_quanxian);
        mRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入到权限选择界面
                Intent intent1 = new Intent(BianJiActivity.this,QuanXianAcivity.class);
                // Request code 2 is the one onActivityResult checks for.
                startActivityForResult(intent1, 2);
            }
        });
        tv_quanxian = (TextView) findViewById(R.id.textView);
        mTv_finish = (TextView) findViewById(R.id.tv_finish);
        mTv_finish.setOnClickListener(this);
        tv_zhanghao = (EditText) findViewById(R.id.tv_zhanghao);
        tv_beizhu = (EditText) findViewById(R.id.tv_beizhu);

    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_finish:
                //点击完成按钮，进行保存操作
                account = tv_zhanghao.getText().toString();
                remark = tv_beizhu.getText().toString();

                // The request is only sent when both fields hold text; if either is empty the
                // toast is shown and nothing goes out.
                if(account.equals("")||remark.equals("")){
                    Toast.makeText(this, "账号和备注不能同时为空", Toast.LENGTH_SHORT).show();
                }else {
                    //动态拼URL
                   String str = String.format("https://www.server.example/m/v1/web/updateAccount?token=%s&user_id=%s&time=%s&sign=%s&account_id=%s&account=%s&remark=%s&auth=%s",token, user_id, time, sign, account_id, Uri.encode(account), Uri.encode(remark), auth);
                    L.e("xiugai--------str-------------"+str);
                    DownUtil.downJSON(str, new DownUtil.OnDownListener() {
                        @Override
                        public void onDownSucc(String url, Object object) {
                            String json = (String) object;
                            // A null reply is taken as a network failure and gets the network
                            // toast.
                            if (json != null) {
                                try {
                                    JSONObject obj = new JSONObject(json);
                                    String success = obj.getString("success");
                                    final String msg = obj.getString("msg");
                                    // The flag is read with getString and compared as text, so a
                                    // JSON true arrives here as "true".
                                    if(success.equals("true")){
                                        myhandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(BianJiActivity.this,msg,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                        Intent intent = new Intent();
                                        // Reports success to the activity that started this one
                                        // for a result before closing.
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }else {
                                        myhandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(BianJiActivity.this,msg,Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON, or lacks "success" or "msg",
                                    // is only logged; the user sees no toast.
                                    e.printStackTrace();
                                }
                            }else {
                                myhandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(BianJiActivity.this,"请检查网络链接",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        }
                    });
                }
                break;
            default:
                break;
        }
    }
    //获取时间和签名
    public void getTime() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String before = formatter.format(date);
        // Same Date as the date part, so the date and time parts come from one instant.
        formatter=new SimpleDateFormat("hh:mm:ss");
        String middle = formatter.format(date);
        time = before+"%20"+middle;//给服务器看
        //计算签名
        String signtime = before + " " + middle;//计算签名用
         // The key is the token followed by the space-separated stamp, hashed twice: MD5(MD5(token
         // + "date time")). The server gets the "%20" form in time, but the hash uses the real
         // space.
         sign = MD5Util.getStringMD5(MD5Util.getStringMD5(token + signtime));
    }

    //接收来自权限页面选择的权限
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 2:
                if(resultCode==RESULT_OK){
                    // Any returned value is stored in auth; only "0", "1" and "2" change the
                    // label, so another value is sent while the old label stays.
                    auth = data.getStringExtra("returnData");
                    L.e("auth==========================" + auth);
                    if(auth.equals("0")){
                        tv_quanxian.setText("自己可见");
                    }else if(auth.equals("1")){
                        tv_quanxian.setText("成员可见");
                    }else if(auth.equals("2")){
                        tv_quanxian.setText("粉丝可见");
                    }
                }
                break;
            default:
                break;

        }
    }
}
