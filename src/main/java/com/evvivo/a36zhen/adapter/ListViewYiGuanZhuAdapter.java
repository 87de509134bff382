/*
 * Shows followed websites in a list adapter based on AbsBaseAdapter, where each row has an arrow
 * area tagged with its position. Tapping the arrow records that row's position and website id,
 * then builds a dialog offering pin or unpin, delete and move; the pin label depends on whether
 * the row's getTop() is null. The dialog choices send requests through DownUtil, built from the
 * token, user id, time and sign that getUser reads once in the constructor. Delete removes the row
 * only after a successful reply, while pin moves the row to the top at once and tells the Topor
 * listener. The dialog handlers rely on topPosition and website_id, which the arrow click sets.
 */
package com.evvivo.a36zhen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.AbsBaseAdapter;
import com.evvivo.a36zhen.bean.FavoriteYiGuanZhuBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListViewYiGuanZhuAdapter extends AbsBaseAdapter<FavoriteYiGuanZhuBean.WebsiteListBean> implements View.OnClickListener{


    private Topor topListener;
    private TextView textView;
    private TextView shanchu;
    /**
     * Points at the same list the base class holds, and all click handling reads and reorders rows
     * through it.
     */
    private  List<FavoriteYiGuanZhuBean.WebsiteListBean> shuju;
    @Override
    protected void bindDatas(ViewHolder viewHolder, FavoriteYiGuanZhuBean.WebsiteListBean data, int positions) {
        L.e("bindDatas----------positions==========="+positions);
        Typeface iconfont = TypefaceUtil.getIconfont(activity.getAssets());
        // This field and rl_jiantou are overwritten for every bound row, so they only reflect the
        // last row bound; clicks find their row from the tag instead.
        textView = (TextView) viewHolder.getView(R.id.xiajiantou);
        textView.setTypeface(iconfont);
        rl_jiantou = (RelativeLayout) viewHolder.getView(R.id.rl_jiantou);
        // The position tag is how the rl_jiantou case in onClick learns which row was tapped.
        rl_jiantou.setTag(positions);
        rl_jiantou.setOnClickListener(this);
        viewHolder.bindTextView(R.id.tv_home_title, data.getWebsite_name())
                .bindTextView(R.id.tv_home_content, data.getWebsite_description())
                .bindTextView(R.id.tv_liulan, data.getUser_team_name() + " 分享  ·  " + data.getRead_num() + " 浏览");


    }


    @Override
    public void setDatas(List<FavoriteYiGuanZhuBean.WebsiteListBean> datas) {
        super.setDatas(datas);
        // Re-read after the super call so shuju follows whichever list the base class now holds.
        shuju = this.datas;
        notifyDataSetChanged();
    }

    @Override
    public void addDatas(List<FavoriteYiGuanZhuBean.WebsiteListBean> datas) {
        super.addDatas(datas);
        shuju = this.datas;
        notifyDataSetChanged();
    }

    private Dialog dialog;
    private Window dialogWindow;
    private TextView zhiding;
    private TextView yidong;
    private RelativeLayout rl_jiantou;
    private int i;
    private Activity activity;
    private FavoriteYiGuanZhuBean.WebsiteListBean list;
    private String sign;
    private String time;
    private String token;
    private String user_id;
    private String website_id;
    private Object top;
    private int topPosition;

    public ListViewYiGuanZhuAdapter(Context context,Activity activity) {
        super(context, R.layout.listviewyiguanzhu_adapter_item_layout);
        this.activity=activity;
        getUser();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shanchu:
                String shanchu = String.format("https://www.app-server.example/m/v1/web/delete?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s", token, user_id, time, sign, website_id);
                L.e("删除");
                // The entity is captured before the asynchronous request, and removing it by
                // object rather than by index still hits the same row if the list is reordered
                // before the reply arrives.
                final FavoriteYiGuanZhuBean.WebsiteListBean item = shuju.get(topPosition);
                DownUtil.downJSON(shanchu, new DownUtil.OnDownListener() {
                    @Override
                    public void onDownSucc(String url, Object obj) {
                        String json = (String) obj;
                        if (json != null) {
                            try {
                                // The row is removed only when the reply has success true; a reply
                                // without that key throws JSONException, which is printed, and the
                                // row stays.
                                if (new JSONObject(json).getBoolean("success")) {
                                    shuju.remove(item);
                                    notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // The dialog closes straight away without waiting for the server's reply.
                dialog.dismiss();
                break;
            case R.id.rl_jiantou:
                // Records the row so the later dialog choice acts on it, together with website_id
                // and top.
                topPosition = (Integer) v.getTag();
                website_id = String.valueOf(shuju.get(topPosition).getId());
                top = shuju.get(topPosition).getTop();
                // A new dialog is built on every arrow tap, and its views are wired back to this
                // adapter's onClick.
                getDialog();
                // A non-null top value means the row is already pinned, so the dialog offers to
                // unpin it.
                if (top != null) {
                    zhiding.setText("取消置顶");
                } else {
                    zhiding.setText("置顶");
                }

                dialog.show();
                break;
            case R.id.zhiding:
                // The choice between pin and unpin is made from the label text set when the dialog
                // opened.
                if (zhiding.getText().equals("置顶")) {
                    //置顶
                    if (topListener!=null){
                        // The listener receives the row's position from before it is moved.
                        topListener.Ontoporno(topPosition);
                    }
                    FavoriteYiGuanZhuBean.WebsiteListBean websiteListBean = shuju.get(topPosition);
                    L.e("toppostion------------"+topPosition);
                    // Uses the index overload of remove; for example [A,B,C] with topPosition 2
                    // becomes [C,A,B] after the insert at 0.
                    shuju.remove(topPosition);

                    shuju.add(0, websiteListBean);

                    notifyDataSetChanged();
                    // The pin request is sent after the local move and does not undo it, whatever
                    // the reply says.
                    String zhiding = String.format("https://www.app-server.example/m/v1/web/top?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s", token, user_id, time, sign, website_id);
                    L.e("置顶---website_id------"+website_id);
                    DownUtil.downJSON(zhiding, new DownUtil.OnDownListener() {
                        @Override
                        public void onDownSucc(String url, Object obj) {
                            String json = (String) obj;
                            if (json != null) {
                                try {
                                    new JSONObject(json).getBoolean("success");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                } else {

                    //取消置顶
                    String quxiaozhiding = String.format("https://www.app-server.example/m/v1/web/topReset?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s", token, user_id, time, sign, website_id);
                    L.e("取消置顶--------website_id------"+website_id);
                    DownUtil.downJSON(quxiaozhiding, new DownUtil.OnDownListener() {
                        @Override
                        public void onDownSucc(String url, Object obj) {
                            String json = (String) obj;
                            if (json != null) {
                                try {
                                    new JSONObject(json).getBoolean("success");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });


                }

                dialog.dismiss();
                break;


        }


    }

    /**置顶监听
     * @param topListener
     */
    public void settoo(Topor topListener) {
        this.topListener = topListener;
    }

    /**
     * Binds the dialog's zhiding, shanchu and yidong fields, which the dialog branches of onClick
     * read.
     */
    private void getDialog() {
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.zhiding_layout);
        dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setChiCun();
        zhiding = (TextView) dialog.findViewById(R.id.zhiding);
        shanchu = (TextView) dialog.findViewById(R.id.shanchu);
        yidong = (TextView) dialog.findViewById(R.id.yidong);
        zhiding.setOnClickListener(this);
        shanchu.setOnClickListener(this);
        yidong.setOnClickListener(this);
    }

    private void setChiCun() {
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数
        // For example, a 1080-pixel-wide screen gives a 756-pixel-wide dialog.
        p.width = (int) (d.getWidth() * 0.7);    //宽度设置为屏幕的0.7
        dialogWindow.setAttributes(p);     //设置生效
    }

    /**
     * Runs once in the constructor, so every request this adapter sends reuses the same time and
     * sign values.
     */
    private void getUser() {
        UserBean.UserEntity user = UserUtil.getuser(activity);
        token = user.getToken();
        user_id = String.valueOf(user.getId());
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
    }
    /**
     * Callback for a pin action; it receives the pinned row's position from before the row moves
     * to index 0.
     */
    public interface Topor {
        public void Ontoporno(int position);
    }
}
