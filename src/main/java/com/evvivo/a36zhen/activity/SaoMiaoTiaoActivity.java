/*
 * Lets a logged-in user save a web link to the server. The URL comes either from a clipboard
 * dialog, when the "fuwu" extra is present, or from text that another app shared with ACTION_SEND.
 * Once the URL is known, getEditText asks the server for a title and description and fills the
 * edit fields. Tapping the finish view runs tiJiao, which posts the link with the credentials from
 * getShuJu and the folder id in team_id. The folder id is set by the async getTeamId download or
 * by the picker result. On success it stores the clipboard text, broadcasts a refresh and closes.
 */
package com.evvivo.a36zhen.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.JianQieBanDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoMiaoTiaoActivity extends BaseActivity implements View.OnClickListener, JianQieBanDialog.Dialogcallback {

    /**
     * Request code for the folder picker started from rl_one; onActivityResult only acts on this
     * code.
     */
    private static final int FENXIANGZHI = 1;
    private String time;
    private String token;
    private String sign;
    private String user_id;
    private String type;
    private TextView you1;
    private TextView you2;
    private UserBean.UserEntity user1;
    private RelativeLayout rl_fenxiang;
    private Typeface iconfont;
    private ImageView chahao;
    private String team_id;
    private EditText edit_title1;
    private EditText edit_content1;
    private TextView tv_web;
    /**
     * account, remark and auth_status are sent by tiJiao exactly as initialised here; no code in
     * this class changes them.
     */
    private String account = "";
    private String remark = "";
    private int auth = 0;
    /**
     * Computed once when the object is built, so later changes to auth would not reach
     * auth_status.
     */
    private String auth_status = String.valueOf(auth);
    private ClipboardManager cm;
    private JianQieBanDialog dialog;
    private String name = "";
    private String description = "";
    private String website = "";
    private TextView wancheng;
    private TextView tubiao;
    private Handler handler = new Handler();
    /**
     * Non-null means the activity was opened with the "fuwu" extra: the URL then comes from the
     * dialog, and a successful save also opens HomeActivity.
     */
    private String fuwu = null;

    @Override
    protected int getContentResid() {
        return R.layout.wangzhifenxiang_layout;
    }

    @Override
    protected void init() {
        super.init();
        MobclickAgent.onEvent(SaoMiaoTiaoActivity.this,"WebsiteFromBrowser");
        // Without a stored user the views are never bound; the user is sent to JoinActivity and
        // this activity finishes.
        UserBean.UserEntity user = UserUtil.getuser(this);
        if (user != null) {
            // Must run before any request, because getTeamId and tiJiao read user_id, token, time
            // and sign from it.
            getShuJu();
            cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            iconfont = TypefaceUtil.getIconfont(getAssets());
            chahao = (ImageView) findViewById(R.id.chahao);
            you1 = (TextView) findViewById(R.id.you1);
            you1.setTypeface(iconfont);
            tubiao = (TextView) findViewById(R.id.img_tubiao);
            tv_web = (TextView) findViewById(R.id.tv_web);
            chahao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            rl_fenxiang = (RelativeLayout) findViewById(R.id.rl_one);
            wancheng = (TextView) findViewById(R.id.tv_wancheng);
            rl_fenxiang.setOnClickListener(this);
            wancheng.setOnClickListener(this);
            edit_title1 = (EditText) findViewById(R.id.edit_title);
            edit_content1 = (EditText) findViewById(R.id.edit_content);
            fuwu = getIntent().getStringExtra("fuwu");
            L.e("fuwu----------------------------------" + fuwu);
            // Picks the URL source: the dialog whose callback is dialogdo, or the incoming share
            // intent.
            if (fuwu != null) {
                jianQieBan();
            } else {
                waibufengxiang();
            }
            // The download is asynchronous, so team_id may still be null when tiJiao runs, and the
            // picker result may later overwrite it.
            getTeamId();
        } else {
            Toast.makeText(this, "用户验证错误请登录", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(SaoMiaoTiaoActivity.this, JoinActivity.class));
            finish();
        }
    }

    private void waibufengxiang() {
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        L.e("action----------------------------------" + action);
        L.e("type----------------------------------" + type);
        // Only text/plain sends lead to a URL; image sends never set website, and multi-image
        // sends only log.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.equals("text/plain")) {
                handleSendText(intent);
            } else if (type.startsWith("image/")) {
                handleSendImage(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent);
            }
        }
    }

    private void handleSendOctet(Intent intent) {
        L.e("handleSendOctet----------------------------------");
    }

    private void handleSendXhtml(Intent intent) {
        L.e("handleSendXhtml----------------------------------");
    }

    private void handleSendTextHtml(Intent intent) {
        L.e("handleSendTextHtml----------------------------------");
    }

    private void handleSendMultipleImages(Intent intent) {
        L.e("handleSendMultipleImages----------------------------------");
    }

    private void handleSendImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            L.e("imageUri----------------------------------" + imageUri);
            Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath());
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            }
        }
    }

    private void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (sharedText != null) {
            L.e("sharedText----------------------------------" + sharedText);
            String[] split = sharedText.split("http:");
            L.e("array-----------" + split.length);
            if (split != null && split.length >= 2) {
                website = "http:" + split[1];
                L.e("获取到的url-----------" + website);
            } else {
                String[] split1 = sharedText.split("https:");
                if (split1 != null && split1.length >= 2) {
                    website = "https:" + split1[1];
                }
            }
            // website is still "" when neither scheme appears; no autofill request is made.
            if (website.equals("")) {
                Toast.makeText(SaoMiaoTiaoActivity.this, "未能抓取到网址链接，请重新获取", Toast.LENGTH_SHORT).show();
                return;
            } else {
                website = website.replaceAll("\\s*", "");
                website = website.replaceAll("\\(.*?\\)", "");
                L.e("网址信息-------------" + website);
                getEditText();
            }

        }
    }

    private void getTeamId() {
        // Depends on user_id from getShuJu; the parsed favorite's id becomes the default target
        // folder.
        String str = String.format("https://www.linkshare.example/m/v1/user/getFavorite?user_id=%s", user_id);
        L.e("获取我的收藏的id的str----------" + str);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {

            private MyFavorityBean.TeamBean team;

            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                if (json != null) {
                    team = JsonUtil.getMyFavority(json);
                    team_id = String.valueOf(team.getId());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_one:
                // The picked folder comes back through onActivityResult with request code
                // FENXIANGZHI.
                startActivityForResult(new Intent(SaoMiaoTiaoActivity.this, FenXiangZhiActivity.class), FENXIANGZHI);
                break;
            case R.id.tv_wancheng:
                tiJiao();
                break;

        }
    }

    private void getDialog() {
        // The dialog returns the chosen text through dialogdo.
        dialog = new JianQieBanDialog(SaoMiaoTiaoActivity.this, this);
        dialog.show();
        dialog.setDialogCallback(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FENXIANGZHI:
                if (resultCode == RESULT_OK) {
                    // Overrides any id already set by getTeamId; a missing picture_img_url leaves
                    // tubiao unchanged.
                    team_id = data.getExtras().getString("team_id");
                    String picture_img_url = data.getExtras().getString("picture_img_url");
                    L.e("picture_img_url-----------------" + picture_img_url);
                    if (picture_img_url != null) {
                        tubiao.setText(picture_img_url);
                    }
                }
                break;
        }
    }

    public void jianQieBan() {
        getDialog();
    }

    public void getShuJu() {
        user1 = UserUtil.getuser(SaoMiaoTiaoActivity.this);
        user_id = String.valueOf(user1.getId());
        token = user1.getToken();
        // time and sign are computed once here and reused by every later save from this screen.
        time = DataUtil.getSigntime();
        sign = DataUtil.getSign(token);

        // Always "0" for links saved from this activity.
        type = String.valueOf(0);
    }

    @Override
    public void dialogdo(String string) {
        // Applies the same whitespace and parenthesis cleanup as handleSendText to the dialog
        // text.
        website = string.replaceAll("\\s*", "");
        website = website.replaceAll("\\(.*?\\)", "");
        L.e("ialog点击后返回的数据信息-----------" + website);
        getEditText();
    }

    private void getEditText() {
        FormBody build = new FormBody.Builder()
                .add("website", website)
                .build();

        // Sends only the cleaned URL; the reply supplies the title and description suggestions.
        PostUtil.postJson(build, "https://www.linkshare.example/m/v1/web/webAuto", new PostUtil.OnPostDownListener() {
            private String website_name;
            private String website_description;

            @Override
            public void onDownSuccess(final String json) {

                if (json != null) {

                    L.e("网址分享过来的标题-----------" + json);
                    // handler was created with the activity on the main thread, so posting moves
                    // the view updates there.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // optString yields "" for missing keys, so absent fields clear the
                                // edit texts; only malformed JSON reaches the catch.
                                website_name = new JSONObject(json).optString("website_name");
                                edit_title1.setText(website_name);
                                website_description = new JSONObject(json).optString("website_description");
                                edit_content1.setText(website_description);
                                tv_web.setText(website);
                                L.e("网址分享过来的标题-----------" + website_name);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
    }

    private void tiJiao() {
        name = edit_title1.getText().toString();
        description = edit_content1.getText().toString();

        // Only the title is required; the description and even an empty website are posted as they
        // are.
        if (name.equals("")) {
            Toast.makeText(SaoMiaoTiaoActivity.this, "网址介绍不能为空", Toast.LENGTH_SHORT).show();

        } else {
            L.e("id----------------" + team_id + "---------------account-------------" + account + "-----------remark------------" + remark + "--------auth_status--------" + auth_status);
            FormBody formBody = new FormBody.Builder()
                    .add("token", token)
                    .add("user_id", user_id)
                    .add("time", time)
                    .add("sign", sign)
                    .add("website", website)
                    .add("name", name)
                    .add("description", description)
                    .add("id", team_id == null ? "" : team_id)
                    .add("type", type)
                    .add("account", account)
                    .add("remark", remark)
                    .add("auth_status", auth_status)
                    .build();
            PostUtil.postJson(formBody, "https://www.linkshare.example/m/v1/web/save", new PostUtil.OnPostDownListener() {
                @Override
                public void onDownSuccess(String json) {
                    if (json != null) {
                        SuccessBean successBean = JsonUtil.getSuccess(json);
                        ToastUtil.toast(SaoMiaoTiaoActivity.this, successBean);
                        // On success, the clipboard is recorded and a "36zhenRefresh" broadcast
                        // goes out so listeners can reload.
                        if (successBean.isSuccess()) {
                            changeText();
                            Intent intent = new Intent();
                            intent.setAction("36zhenRefresh");
                            sendBroadcast(intent);

                            // When started through the "fuwu" path, it also broadcasts the
                            // explicit HomeActivity intent and opens that screen.
                            if (fuwu != null) {
                                Intent intent11 = new Intent(SaoMiaoTiaoActivity.this, HomeActivity.class);
                                intent11.setAction("36zhenRefresh");
                                sendBroadcast(intent11);
                                startActivity(intent11);
                            }
                            finish();
                        }
                    }
                }
            });

        }
    }


    /**
     * Saves the current clipboard text under key "text" in the "text" preferences; commit writes
     * it synchronously.
     */
    private void changeText() {
        ClipboardManager cm = (ClipboardManager) SaoMiaoTiaoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData primaryClip = cm.getPrimaryClip();
        // the clipboard may be empty or hold no text
        if (primaryClip == null || primaryClip.getItemCount() == 0 || primaryClip.getItemAt(0).getText() == null) {
            return;
        }
        String str = primaryClip.getItemAt(0).getText().toString();
        SharedPreferences mySharedPreferences = getSharedPreferences("text", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("text", str);
        editor.commit();
    }
}
