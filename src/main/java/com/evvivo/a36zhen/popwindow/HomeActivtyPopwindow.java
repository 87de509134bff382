/*
 * Shows a near full-screen popup form for sharing a website, filled in from a dialog and from the
 * server, then saves it. Opening the popup loads the user's credentials, binds the form views,
 * starts an asynchronous lookup of the favorites id, and opens JianQieBanDialog. The dialog hands
 * back a URL through dialogdo, and that URL is posted to webAuto to prefill the title and
 * description. Pressing done posts every collected field to the save endpoint. On success it
 * broadcasts a refresh and closes the popup. All of this state lives in fields shared across these
 * steps, so getPopwindow must run before the dialog callback or a submit.
 */
package com.evvivo.a36zhen.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.FenXiangZhiActivity;
import com.evvivo.a36zhen.bean.MyFavorityBean;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.JianQieBanDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.Screen;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivtyPopwindow implements JianQieBanDialog.Dialogcallback, View.OnClickListener {
    /**
     * Request code used when FenXiangZhiActivity is started for a result from onClick.
     */
    private static final int FENXIANGZHI = 1;
    private PopupWindow window;
    private EditText edit_title;
    private EditText edit_content;
    private TextView tubiao;
    private TextView tv_web;
    /**
     * Stays null until dialogdo stores the dialog's text with its whitespace stripped; both
     * webAuto and save send this value.
     */
    private String website;
    private Activity activity;
    private Context context;
    /**
     * Set by setTeamId or, asynchronously, by the getTeamId response, whichever writes last;
     * tiJiao sends an empty string while it is still null.
     */
    private String team_id;
    /**
     * A no-argument Handler binds to the looper of the thread that builds this object; network
     * callbacks post to it so views are touched on that thread.
     */
    private Handler handler = new Handler();
    private String token;
    /**
     * time and sign are computed once, in getShuJu, when the popup opens, and reused for every
     * submit from this popup.
     */
    private String time;
    private String sign;
    private String user_id;
    private String name;
    private String description;
    private String type;
    /**
     * account, remark and auth_status are only assigned here, so save always receives empty
     * strings for them.
     */
    private String account = "";
    private String remark = "";
    private String auth_status = "";

    public HomeActivtyPopwindow(Activity activity, Context context) {
        this.activity = activity;
        this.context = context;

    }

    /**
     * Credentials are loaded first so tiJiao has them. popViewSelected binds tv_web and the edit
     * fields before the dialog opens, because dialogdo and getEditText write into those views.
     */
    public void getPopwindow(View mRg) {
        getShuJu();
        //获得popwindow
        //填充新设计的布局
        View popView = ((LayoutInflater) (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.wangzhifenxiang_layout, null);
        //使其聚集
        popView.setFocusable(true);
        //设置触碰
        popView.setFocusableInTouchMode(true);
        //设置弹出窗体的宽高
        Screen mScreen = new Screen(activity);
        // Full screen width and 96% of screen height; for a 2000 px screen the height is
        // (int)(2000 * 0.96) = 1920. The last argument makes the window focusable so the EditTexts
        // can take input.
        window = new PopupWindow(popView, mScreen.getWidth(), (int) (mScreen.getHeight() * 0.96), true);

        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置弹出窗体的背景
        window.setFocusable(true);
        window.setOutsideTouchable(false);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.update();
        // Anchored at the bottom of the window that holds mRg, with no offset.
        window.showAtLocation(mRg, Gravity.BOTTOM, 0, 0);
        //对弹出的View的不同组件进行监听
        popViewSelected(popView);
        // The favorites lookup runs asynchronously, so team_id may still be null if the user
        // submits or opens FenXiangZhiActivity quickly.
        getTeamId();
        jianQieBan();
    }

    public void jianQieBan() {
        getDialog();
    }

    /**
     * The dialog receives the popup window and this object as its callback; dialogdo is then
     * invoked with the text the dialog returns.
     */
    private void getDialog() {
        JianQieBanDialog dialog = new JianQieBanDialog(context, activity);
        dialog.show();
        dialog.setWindow(window);
        dialog.setDialogCallback(this);

    }

    @Override
    public void dialogdo(String string) {
        website = string.replaceAll("\\s*", "");
        L.e("website;------queding 返回信息------" + website);
        tv_web.setText(website);
        L.e("ialog点击后返回的数据信息-----website------" + website);
        // Each confirmed URL triggers a new webAuto lookup to prefill the title and description.
        getEditText();
    }

    private void popViewSelected(View view) {
        // Applies the icon font so you1's text renders as a glyph.
        Typeface iconfont = TypefaceUtil.getIconfont(activity.getAssets());
        TextView you1 = (TextView) view.findViewById(R.id.you1);
        you1.setTypeface(iconfont);
        ImageView chahao = (ImageView) view.findViewById(R.id.chahao);
        // The close button dismisses the popup without saving anything.
        chahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        RelativeLayout rl_fenxiang = (RelativeLayout) view.findViewById(R.id.rl_one);
        TextView wancheng = (TextView) view.findViewById(R.id.tv_wancheng);
        tubiao = (TextView) view.findViewById(R.id.img_tubiao);
        tv_web = (TextView) view.findViewById(R.id.tv_web);
        edit_title = (EditText) view.findViewById(R.id.edit_title);
        edit_content = (EditText) view.findViewById(R.id.edit_content);
        // Both the share-target row and the done button go through this class's onClick, which
        // tells them apart by view id.
        rl_fenxiang.setOnClickListener(this);
        wancheng.setOnClickListener(this);
    }

    /**
     * Exposes the icon view bound in popViewSelected; it returns null before getPopwindow has run.
     */
    public TextView getTubiao() {
        return tubiao;
    }

    /**
     * Overrides team_id; a getTeamId response that arrives later overwrites this value.
     */
    public void setTeamId(String team_id) {
        this.team_id = team_id;
    }

    /**
     * Sends only the URL. The reply's website_name and website_description fill the title and
     * content only when those fields are still empty, so text the user has already typed is kept.
     * A missing key yields "" through optString.
     */
    private void getEditText() {
        FormBody formBody = new FormBody.Builder()
                .add("website", website)
                .build();

        PostUtil.postJson(formBody, "https://www.sharesite.example/m/v1/web/webAuto", new PostUtil.OnPostDownListener() {
            @Override
            public void onDownSuccess(final String json) {
                L.e("网址分享过来的json-----------" + json);
                if (json == null) {
                    return;
                }
                // Parsing and setText run inside the posted Runnable because the callback may
                // arrive off the view thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String website_name = new JSONObject(json).optString("website_name");
                            String website_description = new JSONObject(json).optString("website_description");
                            if (edit_title.getText().toString().equals("")) {
                                edit_title.setText(website_name);
                            }
                            if (edit_content.getText().toString().equals("")) {
                                edit_content.setText(website_description);
                            }
                            L.e("网址分享过来的标题-----------" + website_name);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

    /*获取我的收藏的id*/
    private void getTeamId() {
        // Looks up the user's favorites by user id; on a non-null reply, the id of the parsed team
        // bean becomes team_id.
        String user_id = String.valueOf(UserUtil.getuser(activity).getId());
        String str = String.format("https://www.sharesite.example/m/v1/user/getFavorite?user_id=%s", user_id);
        L.e("获取我的收藏的id的str----------" + str);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                if (json != null) {
                    MyFavorityBean.TeamBean myFavority = JsonUtil.getMyFavority(json);
                    team_id = String.valueOf(myFavority.getId());
                }
            }
        });
    }

    /**
     * Only the title is validated: an empty title shows a toast and sends nothing, while an empty
     * description is allowed. Credentials come from getShuJu, and type is always "0".
     */
    private void tiJiao() {
        name = edit_title.getText().toString();
        description = edit_content.getText().toString();
        L.e("team_id-------------------------" + team_id);

        if (name.equals("")) {
            Toast.makeText(context, "网址介绍不能为空", Toast.LENGTH_SHORT).show();
        } else {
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
            PostUtil.postJson(formBody, "https://www.sharesite.example/m/v1/web/save", new PostUtil.OnPostDownListener() {
                @Override
                public void onDownSuccess(String json) {
                    L.e("网址分享---------------" + json);
                    if (json == null) {
                        return;
                    }
                    // The result toast is shown whether or not the save succeeded; only success
                    // triggers the refresh and dismissal.
                    SuccessBean successBean = JsonUtil.getSuccess(json);
                    ToastUtil.toast(context, successBean);
                    if (successBean.isSuccess()) {
                        // The broadcast and dismiss are posted to the handler so the window is
                        // dismissed on the view thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent();
                                // Receivers registered for the "36zhenRefresh" action get this
                                // broadcast.
                                intent.setAction("36zhenRefresh");
                                activity.sendBroadcast(intent);
                                window.dismiss();
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * If no user is stored, user_id, token, time, sign and type all remain null.
     */
    public void getShuJu() {
        UserBean.UserEntity user = UserUtil.getuser(activity);
        if (user != null) {
            user_id = String.valueOf(user.getId());
            token = user.getToken();
            time = DataUtil.getSigntime();
            // sign is derived from the token; it is computed together with time when the popup
            // opens, not at submit time.
            sign = DataUtil.getSign(token);
            type = String.valueOf(0);
        }
    }

    @Override
    public void onClick(View v) {
        // rl_one opens FenXiangZhiActivity with the current team_id, which may be null.
        // tv_wancheng records a "popwindow" analytics event, then submits.
        switch (v.getId()) {
            case R.id.rl_one:
                Intent intent = new Intent(activity, FenXiangZhiActivity.class);
                intent.putExtra("team_id", team_id);
                activity.startActivityForResult(intent, FENXIANGZHI);
                break;
            case R.id.tv_wancheng:
                MobclickAgent.onEvent(context,"popwindow");
                tiJiao();
                break;
            default:
                break;
        }
    }


}
