/*
 * A list adapter for team search results. Each row shows a team's name, its creator, its follower
 * count, its description and a rounded icon, plus a follow button whose text and background come
 * from the row's member_status. Only rows with status 0 or 4 get a working click. That click
 * builds a signed changeMemberStatus URL from the credentials that getUser read once in the
 * constructor, and sends it with DownUtil.downJSON. On a success reply the callback sets the
 * bean's status to 3, broadcasts "refresh", switches the button to "已关注" and posts a toast.
 * setData replaces the backing list and addData appends to it.
 */
package com.evvivo.a36zhen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.bean.SouSuoBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PicassoUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**搜索团队的适配器
 */

public class SouSuoAdapter extends BaseAdapter {
    //存放数据源
    private List<SouSuoBean.TeamListBean> data;
    /**
     * Created on the thread that builds the adapter and bound to that thread's Looper, so toasts
     * from the download callback are shown on that thread.
     */
    private Handler handler = new Handler();
    private Context context;
    private Activity activity;
    /**
     * token, user_id, time, sign and status are filled once by getUser and reused for every follow
     * request this adapter sends.
     */
    private String token;
    private String user_id;
    private String time;
    private String sign;
    private String status;

    public SouSuoAdapter(Context context,Activity activity) {
        this.activity = activity;
        this.context = context;
        // Runs after activity is assigned, because getUser reads the user through it; the
        // credentials therefore exist before any row can be clicked.
        getUser();
        data = new ArrayList<>();
    }

    //设置数据源
    public void setData(List<SouSuoBean.TeamListBean> data) {
        // Keeps the caller's list itself rather than a copy, so a later addData appends into that
        // same list; a null argument throws at the size() log call.
        this.data = data;
        L.e("data.size-------------------------" + data.size());
        notifyDataSetChanged();
    }

    //添加数据源
    public void addData(List<SouSuoBean.TeamListBean> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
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
        // The id is just the row index, so it changes whenever items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups
        // below run only when a row is first inflated.
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            //把布局文件转化成View
            convertView = LayoutInflater.from(context).inflate(R.layout.sousuoadapter_item_layout, parent, false);
            viewHolder = new ViewHolder();
            //获取控件
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.textView4);
            viewHolder.tv_chuangjian = (TextView) convertView.findViewById(R.id.tv_chuangjian);
            viewHolder.tv_neirong = (TextView) convertView.findViewById(R.id.tv_description);
            viewHolder.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
            viewHolder.tubiao = (XCRoundRectImageView) convertView.findViewById(R.id.imageView7);

            convertView.setTag(viewHolder);
        }

        //获取标题
        viewHolder.tv_title.setText(data.get(position).getShow_name());
        //获取创建者
        viewHolder.tv_chuangjian.setText(data.get(position).getUser_name() + " 创建 · " + data.get(position).getFans_num() + "人 关注");
        //获取标题内容
        viewHolder.tv_neirong.setText(data.get(position).getDescription());
        //获取图标
        String picture_img_url = data.get(position).getPicture_img_url();

        //将图片放到圆角的ImageView上
        viewHolder.tubiao.setRoundPx(20);
        PicassoUtil.getPicture(context,picture_img_url,viewHolder.tubiao);

        //关注按钮的状态
        int memberStatus = data.get(position).getMember_status();
        L.e("memberStatus-----------memberStatus-----------" + memberStatus);

        // Status 0 or 4 means not followed and clickable, 3 followed, 2 joined, 1 applying; any
        // other value sets neither text nor background, so a recycled row keeps what it showed
        // before.
        if (memberStatus==0 || memberStatus==4) {
            //未关注
            viewHolder.tv_guanzhu.setText("关注");
            viewHolder.tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_up);
            // A final copy is needed so the anonymous listener can capture the holder.
            final ViewHolder finalViewHolder = viewHolder;
            //按钮的点击事件
            viewHolder.tv_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is checked again at click time. A recycled view can still hold a
                    // listener from an earlier 0/4 row, and once a follow succeeds the status
                    // becomes 3, so a second click sends nothing.
                    if (data.get(position).getMember_status()==0 || data.get(position).getMember_status()==4){
                        //获取每个关注按钮所对应 id
                        int team_id = data.get(position).getId();
                        L.e("id-----------------" + team_id);

                        //用得到的id 拼接请求的链接
                        String str = String.format("https://www.sample-site.example/m/v1/team/changeMemberStatus?token=%s&user_id=%s&time=%s&sign=%s&team_id=%d&status=%s",
                                token, user_id, time, sign, team_id, status);
                        L.e("SouSuoActivity---onClick---str--关注按钮的点击事件-------");
                        //向服务器请求
                        getSuccess(str, finalViewHolder, data.get(position));
                    }
                }
            });
        } else if (memberStatus==3) {
            //已关注
            viewHolder.tv_guanzhu.setText("已关注");
            viewHolder.tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);
        } else if (memberStatus==2){
            //已加入
            viewHolder.tv_guanzhu.setText("已加入");
            viewHolder.tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);
        }else if (memberStatus==1) {
            //申请中
            viewHolder.tv_guanzhu.setText("申请中");
            viewHolder.tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);
        }
        return convertView;
    }

    //向服务器发送关于关注状态的网址
    private void getSuccess(String str, final ViewHolder viewHolder, final SouSuoBean.TeamListBean team) {
        //向服务器请求,解析
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object json) {

                // The download result arrives as an Object and is treated as a String; a null
                // result is ignored with no toast.
                String jsonStr = (String) json;
                if (jsonStr != null) {
                    try {
                        JSONObject object = new JSONObject(jsonStr);
                        // If "success" is missing or is not a boolean, a JSONException is thrown
                        // and only printed, so no toast appears.
                        boolean success = object.getBoolean("success");
                        if (success) {
                            // Updating the model means the next getView draws "已关注" and the click
                            // guard blocks repeat requests.
                            team.setMember_status(3);
                            final Intent intent = new Intent();
                            //动作
                            intent.setAction("refresh");
                            //发送广播
                            activity.sendBroadcast(intent);

                            //把控件显示的内容改变
                            viewHolder.tv_guanzhu.setText("已关注");
                            viewHolder.tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);

                            //提示关注成功
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context,"关注成功",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context,"关注失败",Toast.LENGTH_SHORT).show();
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

    //获取用户信息
    public void getUser(){
        //获取用户信息
        UserBean.UserEntity user = UserUtil.getuser(activity);
        token = user.getToken();
        user_id = String.valueOf(user.getId());
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
        status = String.valueOf(3);
    }

    //建立保存对象
    class ViewHolder {
        TextView tv_title;
        TextView tv_neirong;
        TextView tv_chuangjian;
        TextView tv_guanzhu;
        XCRoundRectImageView tubiao;
    }
}
