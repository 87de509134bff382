/*
 * A notification list built on AbsMoreBaseAdapter, which gets two row layouts. getItemViewType
 * maps the notification type: article types 21, 22, 7, 17 and 18 give 0, and every other type
 * gives 1. View type 0 rows show the team name, a clickable website-name span and the content.
 * Their details area posts website_id and user_id to the web endpoint and opens WebViewActivity
 * with the raw response. View type 1 rows show a sentence chosen by type. Both kinds show the
 * creation time.
 */
package com.evvivo.a36zhen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.WebViewActivity;
import com.evvivo.a36zhen.base.AbsMoreBaseAdapter;
import com.evvivo.a36zhen.bean.TongZhiBean;
import com.evvivo.a36zhen.clickableSpan.TuanDuiTeamName;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.TimeUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/**通知的适配器
 */

public class TongZhiAdapter extends AbsMoreBaseAdapter<TongZhiBean> {
    private Context context;
    /**
     * This field and data hold the holder and bean of the row bound last; creatData reads them, so
     * bindDatas sets them first.
     */
    private ViewHolder viewHolder;
    private TongZhiBean data;
    private Activity activity;
    private Handler handler = new Handler();
    /**
     * The user id is read once in the constructor and sent with every article request.
     */
    private final String user_id;

    public TongZhiAdapter(Context context, Activity activity) {
        super(context,R.layout.tongzhiadapter_item_one, R.layout.tongzhiadapter_item_two);
        this.context = context;
        this.activity = activity;
        user_id = String.valueOf(UserUtil.getuser(activity).getId());
    }


    @Override
    protected void bindDatas(ViewHolder viewHolder, TongZhiBean data, int position) {
        this.viewHolder = viewHolder;
        this.data = data;
        L.e("getItemViewType(position)---------" + getItemViewType(position));
        if (getItemViewType(position) == 0) {
            //时间
            creatData(data.getCreate_date());

            //获取团队数据
            String user_team_name = data.getUser_team_name();
            //获取网站的名称
            String website_name = data.getWebsite_name();
            //用SpannableString 让字体可以有多种分配
            final SpannableString spanWebsite_name = new SpannableString(website_name);
            //设置字体的效果分配
            ClickableSpan clickWebsite_name = new TuanDuiTeamName(website_name,context);
            // The span covers the whole website name, so for a name "abc" it runs from 0 to 3.
            spanWebsite_name.setSpan(clickWebsite_name, 0, website_name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            TextView tv_text = (TextView) viewHolder.getView(R.id.tv_text);
            // The text is built as "<team>  对  <website>   <content>", with only the website part
            // clickable.
            tv_text.setText(user_team_name);
            tv_text.append("  对  ");
            tv_text.append(spanWebsite_name);
            tv_text.append("   ");
            tv_text.append(data.getContent());

            //详情
            itemClick(data,viewHolder);
        } else if (getItemViewType(position) == 1) {

            //通知
            int type = data.getType();
            // Type 15 is a view type 1 row but matches none of types 1 to 6, so it falls to the
            // last branch and shows the "申请加入团队" sentence without a trailing space.
            if (type ==1){
                String user_team_name = data.getUser_team_name();
                String team_name = data.getTeam_name();
                viewHolder.bindTextView(R.id.tv_text,user_team_name +  "  申请加入团队  " + team_name + " ");
            }else if(type ==2){
                String team_name = data.getTeam_name();
                viewHolder.bindTextView(R.id.tv_text,"恭喜您，您申请加入团队  " + team_name + "已通过");
            }else if(type ==3){
                String team_name = data.getTeam_name();
                viewHolder.bindTextView(R.id.tv_text,"您申请加入团队  " + team_name + "  未通过");
            }else if(type ==4){
                String user_team_name = data.getUser_team_name();
                String team_name = data.getTeam_name();
                viewHolder.bindTextView(R.id.tv_text,user_team_name +  "  被踢出团队  " + team_name + " ");
            }else if(type ==5){
                String user_team_name = data.getUser_team_name();
                String team_name = data.getTeam_name();
                viewHolder.bindTextView(R.id.tv_text,user_team_name +  "  退出团队  " + team_name + " ");
            }else if(type ==6){
                String user_team_name = data.getUser_team_name();
                String team_name = data.getTeam_name();
                viewHolder.bindTextView(R.id.tv_text,user_team_name +  "  被提升为  " + team_name + "  成员");
            }else{
                String user_team_name = data.getUser_team_name();
                String team_name = data.getTeam_name();
                viewHolder.bindTextView(R.id.tv_text,user_team_name +  "  申请加入团队  " + team_name);
            }
            creatData(data.getCreate_date());
        }


    }


    //时间
    private void creatData(String creat_data) {
        // The date comes from the bean stored by bindDatas and is formatted by TimeUtil into the
        // row's time view.
        String create_date = data.getCreate_date();
        String creatData = TimeUtil.getCreatData(create_date);
        viewHolder.bindTextView(R.id.time,creatData);
    }

    //详情
    private void itemClick(final TongZhiBean data, final ViewHolder viewHolder) {
        RelativeLayout rl_xiangqing = (RelativeLayout) viewHolder.getView(R.id.rl_xiangqing);
        // The listener is set on every bind, replacing the one a recycled row held, so it always
        // refers to the current bean.
        rl_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(data);
            }
        });
    }

    //rl_xiangqing 详情的点击事件
    private void click(TongZhiBean data) {
        final String website_id = String.valueOf(data.getWebsite_id());
        int type = data.getType();
        L.e("条目点击事件--------type------------" + type);
        // Team types do nothing here. Only the article types send the website request.
        if (type ==1 || type ==2 || type ==15 || type ==3 || type ==4 || type ==5 || type ==6){
            //团队
        }else if (type ==21 || type ==22 || type ==7 || type ==17 || type ==18){
            //文章
            //上传的数据源
            RequestBody body = new FormBody.Builder()
                    .add("website_id", website_id)
                    .add("user_id", user_id)
                    .build();
            //获取一个请求对象
            Call call = PostUtil.post(body,"https://www.sample-site.example/m/v1/web");
            //使用这个对象发起请求并获取响应结果数据
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity,"请检查网络链接",Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole response body is read as one string and passed unparsed as the
                    // "webview" extra.
                    String json = response.body().string();
                    Intent intent = new Intent();
                    intent.setClass(activity, WebViewActivity.class);
                    intent.putExtra("webview",json);
                    context.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Examples: type 17 gives 0, while types 15 and 9 give 1.
        int type = datas.get(position).getType();
        L.e("website_id--------------------------------------" + type);
        if (type ==1 || type ==2 || type ==15 || type ==3 || type ==4 || type ==5 || type ==6){
            //团队
            return 1;
        }else {
            //新闻
            if (type ==21 || type ==22 || type ==7 || type ==17 || type ==18){
                return 0;
            }else {
                return 1;
            }
        }
    }
}
