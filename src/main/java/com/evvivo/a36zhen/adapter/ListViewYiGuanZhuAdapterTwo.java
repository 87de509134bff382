/*
 * Shows a list of saved website entries and lets a member pin, unpin, delete or move one through a
 * popup opened from each row's arrow. getView binds each row. On an arrow tap it records the row's
 * position, id, pin state and view in shared fields. getDialog then builds the popup, and onClick
 * sends its buttons to uptotop, delete or YiDongActivity, which all read those fields. Pin, unpin
 * and delete reuse the token, user id, time and sign that getUser captures once in the
 * constructor, while tapping a row itself posts its id and opens WebViewActivity with the reply.
 */
package com.evvivo.a36zhen.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.WebViewActivity;
import com.evvivo.a36zhen.activity.YiDongActivity;
import com.evvivo.a36zhen.bean.FavoriteYiGuanZhuBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.DeleteDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.L;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's adapter and also as the click listener for the popup buttons and, once
 * setListView is called, for whole-row taps.
 */
public class ListViewYiGuanZhuAdapterTwo extends BaseAdapter implements View.OnClickListener,AdapterView.OnItemClickListener {


    private Context context;
    /**
     * After setDatas this is the caller's own list object, so addDatas, delete and pinning change
     * that list directly.
     */
    private List<FavoriteYiGuanZhuBean.WebsiteListBean> data;
    private Activity activity;
    /**
     * Its status decides whether the row arrow shows and which popup buttons appear; while it is
     * null the arrow is hidden and arrow taps do nothing.
     */
    private FavoriteYiGuanZhuBean.MemberBean memberBean;

    /**
     * getUser runs here, so a user must already be stored when the adapter is built, and its
     * request values are not refreshed afterwards.
     */
    public ListViewYiGuanZhuAdapterTwo(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        data=new ArrayList<>();
        getUser();
    }

    /**
     * The old list is emptied before the field is pointed at the new one, so a list passed to an
     * earlier setDatas call ends up empty; the new list is kept by reference, not copied.
     */
    public void setDatas(List<FavoriteYiGuanZhuBean.WebsiteListBean> datas) {
        data.clear();
        this.data = datas;
        notifyDataSetChanged();
    }


    /**
     * Appends to whichever list setDatas last installed.
     */
    public void addDatas(List<FavoriteYiGuanZhuBean.WebsiteListBean> datas) {
        data.addAll(datas);
        notifyDataSetChanged();
    }

    private Dialog dialog;
    private TextView shanchu;
    private TextView yidong;
    private TextView zhiding;
    private Window dialogWindow;
    private View img_hei;
    private View img_hei2;
    private Loadlist loadlist;
    /**
     * The row view whose arrow was tapped last; the pin and unpin callbacks toggle its img_zhiding
     * marker directly before the list is rebound.
     */
    private View finalConvertView;

    public void setMemberBean(FavoriteYiGuanZhuBean.MemberBean memberBean) {
        this.memberBean = memberBean;
        notifyDataSetChanged();
    }

    /**
     * Registering here routes row taps to onItemClick; passing null leaves row taps unhandled by
     * this adapter.
     */
    public void setListView(Loadlist listView) {
        loadlist = listView;
        if (loadlist != null) {
            loadlist.setOnItemClickListener(this);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's views so recycled rows skip the lookups; view_tv_home_content and
     * tv_home_content refer to the same view.
     */
    class ViewHolder {
        private TextView tv_home_title;
        private TextView tv_home_content;
        private TextView tv_liulan;
        private View view_zhiding;
        private View view_tv_home_content;
        private TextView xiajiantou;
        private RelativeLayout rl_jiantou;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row already carries its holder as its tag; a fresh row is inflated, its arrow
        // gets the icon font, and its holder is stored as the tag.
        if (convertView != null) {
            viewHolder= (ViewHolder) convertView.getTag();
        } else {
            convertView=LayoutInflater.from(context).inflate(R.layout.listviewyiguanzhu_adapter_item_layout, parent,false);
            viewHolder=new ViewHolder();
            Typeface iconfont= TypefaceUtil.getIconfont(activity.getAssets());
            viewHolder.xiajiantou= (TextView) convertView.findViewById(R.id.xiajiantou);
            viewHolder.xiajiantou.setTypeface(iconfont);
            viewHolder.rl_jiantou = (RelativeLayout) convertView.findViewById(R.id.rl_jiantou);
            viewHolder.tv_home_title = (TextView) convertView.findViewById(R.id.tv_home_title);
            viewHolder.tv_home_content = (TextView) convertView.findViewById(R.id.tv_home_content);
            viewHolder.tv_liulan = (TextView) convertView.findViewById(R.id.tv_liulan);
            viewHolder.view_zhiding = convertView.findViewById(R.id.img_zhiding);
            viewHolder.view_tv_home_content = convertView.findViewById(R.id.tv_home_content);
            convertView.setTag(viewHolder);
        }
        final View xiajiantou = convertView.findViewById(R.id.xiajiantou);
        // Status 2 or 3 shows the arrow and 0 or 4 hides it; any other status leaves whatever
        // visibility the recycled row already had.
        if (memberBean != null) {
            if (memberBean.getStatus() == 2 || memberBean.getStatus() == 3) {
                xiajiantou.setVisibility(View.VISIBLE);
            } else if (memberBean.getStatus() == 0 || memberBean.getStatus() == 4) {
                xiajiantou.setVisibility(View.GONE);
            }
        } else {
            xiajiantou.setVisibility(View.GONE);
        }

        // A position outside the list's range returns the row without binding data or an arrow
        // listener.
        if (position>=0&&position<data.size()) {
            // A non-null top value marks a pinned entry and shows the pin marker.
            Object rowTop=data.get(position).getTop();
            if (rowTop != null) {
                viewHolder.view_zhiding.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view_zhiding.setVisibility(View.GONE);
            }
            viewHolder.tv_home_title.setText(data.get(position).getWebsite_name());
            String website_description=data.get(position).getWebsite_description();

            // An empty description hides the content line; text is set only when non-empty, so a
            // hidden recycled row keeps its old text.
            if (website_description.equals("")) {
                viewHolder.view_tv_home_content.setVisibility(View.GONE);
            } else {
                viewHolder.view_tv_home_content.setVisibility(View.VISIBLE);
                viewHolder.tv_home_content.setText(website_description);
            }
            // For team name "Design" and read count 12 this yields "Design 分享  ·  12 浏览".
            viewHolder.tv_liulan.setText(data.get(position).getUser_team_name()+" 分享  ·  "+data.get(position).getRead_num()+" 浏览");
            final View finalConvertView1 = convertView;
            // The listener is replaced on every bind, so it always refers to this binding's
            // position and row view.
            viewHolder.xiajiantou.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (memberBean != null) {
                        // These fields carry the tapped row into onClick, uptotop and delete, and
                        // each new arrow tap overwrites them.
                        top = data.get(position).getTop();
                        finalConvertView = finalConvertView1;
                        dianjiposition = position;
                        website_id = String.valueOf(data.get(position).getId());
                        // getDialog must run before the label is set because it assigns a fresh
                        // zhiding view from the new dialog; the label then drives uptotop's choice
                        // between pin and unpin.
                        getDialog();
                        if (top != null) {
                            zhiding.setText("取消置顶");
                        } else {
                            zhiding.setText("置顶");
                        }
                        dialog.show();
                    }
                }
            });
        }
        return convertView;
    }

    private Handler handler=new Handler();
    private int dianjiposition;
    private UserBean.UserEntity user;
    private String token;
    private String user_id;
    private String time;
    private String sign;
    private String website_id;
    private Object top;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shanchu:
                DeleteDialog deleteDialog= new DeleteDialog(context,activity);
                deleteDialog.settext("确认删除？");
                // The delete request is sent only when the confirmation reports true; the popup is
                // dismissed either way.
                deleteDialog.setDialogCallback(new DeleteDialog.Dialogcallback() {
                    @Override
                    public void dialogdo(boolean type) {
                        if (type) {
                            delete();
                        }
                    }
                });
                dialog.dismiss();
                break;
            case R.id.zhiding:
                uptotop();
                dialog.dismiss();
                break;
            case R.id.yidong:
                // Passes the chosen website id to YiDongActivity and expects a result under
                // request code 1.
                Intent intent = new Intent(activity, YiDongActivity.class);
                intent.putExtra("website_id", website_id);
                activity.startActivityForResult(intent,1);
                dialog.dismiss();

                break;
        }
    }

    private void delete() {
        // Combines the request values captured by getUser with the tapped row's website id.
        String shanchu=String.format("https://www.web-service.example/m/v1/web/delete?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s",token,user_id,time,sign,website_id);
        L.e("删除--------------------------" + website_id);
        // Capturing the item before the request makes the later removal target that exact object
        // even if positions shift in the meantime.
        final FavoriteYiGuanZhuBean.WebsiteListBean item = data.get(dianjiposition);
        DownUtil.downJSON(shanchu, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json= (String) obj;
                if (json != null) {
                    try {
                        boolean success=new JSONObject(json).getBoolean("success");
                        final String msg = new JSONObject(json).getString("msg");
                        // On success a "36zhenRefresh" broadcast goes out and the item is removed
                        // locally; otherwise the server's msg is shown in a toast posted through
                        // handler.
                        if (success) {
                            Intent intent=new Intent();
                            intent.setAction("36zhenRefresh");
                            activity.sendBroadcast(intent);
                            data.remove(item);
                            notifyDataSetChanged();
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing success or msg key ends here, leaving the
                        // list unchanged.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void uptotop() {
        // The item at the last tapped position is captured now, before any response arrives.
        final FavoriteYiGuanZhuBean.WebsiteListBean item = data.get(dianjiposition);
        // The label was set from the item's top value when the popup opened, so "置顶" means the
        // item is unpinned and a pin request is sent.
        if (zhiding.getText().equals("置顶")) {
            String zhiding = String.format("https://www.web-service.example/m/v1/web/top?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s", token, user_id, time, sign, website_id);
            L.e("置顶---------" + website_id);
            DownUtil.downJSON(zhiding, new DownUtil.OnDownListener() {
                @Override
                public void onDownSucc(String url, Object obj) {
                    String json = (String) obj;
                    if (json != null) {
                        try {
                            boolean success = new JSONObject(json).getBoolean("success");
                            if (success) {
                                // Marks the item pinned and moves it to the front of the list so
                                // it shows first.
                                item.setTop(1);
                                finalConvertView.findViewById(R.id.img_zhiding).setVisibility(View.VISIBLE);
                                //列表在应答前已刷新时不再插入，免得重复
                                if (data.remove(item)) {
                                    data.add(0, item);
                                }
                                notifyDataSetChanged();

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        } else {
            // Unpinning clears top and hides the marker but leaves the item at its current place
            // in the list.
            String quxiaozhiding = String.format("https://www.web-service.example/m/v1/web/topReset?token=%s&user_id=%s&time=%s&sign=%s&website_id=%s", token, user_id, time, sign, website_id);
            L.e("取消置顶--------------------" + website_id);
            DownUtil.downJSON(quxiaozhiding, new DownUtil.OnDownListener() {
                @Override
                public void onDownSucc(String url, Object obj) {
                    String json = (String) obj;
                    if (json != null) {
                        try {
                            boolean success = new JSONObject(json).getBoolean("success");
                            if (success) {
                                item.setTop(null);
                                finalConvertView.findViewById(R.id.img_zhiding).setVisibility(View.GONE);
                                notifyDataSetChanged();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    private void getDialog() {
        // Every arrow tap builds a new dialog, replacing the dialog and button fields that onClick
        // reads.
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(R.layout.zhiding_layout);
        dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        setChiCun();
        zhiding = (TextView) dialog.findViewById(R.id.zhiding);
        shanchu = (TextView) dialog.findViewById(R.id.shanchu);
        yidong = (TextView) dialog.findViewById(R.id.yidong);
        img_hei = dialog.findViewById(R.id.img_hei);
        img_hei2 = dialog.findViewById(R.id.img_hei2);
        zhiding.setVisibility(View.VISIBLE);
        // Only a status equal to MEMBERBEAN (2) gets delete, move and their separators; status 3
        // sees just the pin option.
        if (memberBean.getStatus() == MEMBERBEAN) {
            shanchu.setVisibility(View.VISIBLE);
            yidong.setVisibility(View.VISIBLE);
            img_hei2.setVisibility(View.VISIBLE);
            img_hei.setVisibility(View.VISIBLE);
        } else {
            img_hei.setVisibility(View.GONE);
            img_hei2.setVisibility(View.GONE);
            shanchu.setVisibility(View.GONE);
            yidong.setVisibility(View.GONE);
        }
        zhiding.setOnClickListener(this);
        shanchu.setOnClickListener(this);
        yidong.setOnClickListener(this);

    }


    /**
     * The member status that unlocks delete and move in the popup.
     */
    private int MEMBERBEAN=2;
    private void setChiCun() {
        WindowManager m = activity.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // Makes the popup 70 percent of the display width, so a 1080 px display gives 756 px.
        p.width = (int) (d.getWidth() * 0.7);
        dialogWindow.setAttributes(p);

    }
    private void getUser() {
        // Reads the stored user; time and sign are computed once here and reused by every later
        // delete, pin and unpin request.
        user= UserUtil.getuser(activity);
        token =user.getToken();
        user_id = String.valueOf(user.getId());
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to data.size() lies after the last entry and is ignored; any other
        // position posts that entry's id together with user_id.
        if (position != data.size()) {
            website_id = String.valueOf(data.get(position).getId());
            FormBody formBody = new FormBody.Builder().add("website_id", website_id).add("user_id", user_id).build();
            L.e("website_id---------------------------------" + website_id);
            Call call = PostUtil.post(formBody, "https://www.web-service.example/m/v1/web");
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    myhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "请检查网络连接", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The raw response body goes to WebViewActivity under "webview" without
                    // parsing; a network failure shows a toast through myhandler instead.
                    String json = response.body().string();
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("webview", json);
                    activity.startActivity(intent);
                }
            });
        }
    }

    private Handler myhandler=new Handler();
}
