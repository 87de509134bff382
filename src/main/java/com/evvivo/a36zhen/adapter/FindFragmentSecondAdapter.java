/*
 * Shows one search result, which holds a team list and a website list, in one of four row layouts
 * chosen by which lists are empty. Both empty gives one TYPE_0 row that opens
 * XinJianFavoriteActivity. Only websites gives one TYPE_1 row per website, and only teams gives
 * one TYPE_2 row per team. Both non-empty gives a single TYPE_3 row into which every team and
 * every website is inflated. The constructor reads the current user's credentials through getUser.
 * A team row's follow button formats them into a request sent through DownUtil, and getSuccess
 * updates the button and shows a toast from the response.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.XinJianFavoriteActivity;
import com.evvivo.a36zhen.bean.SeachBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragmentSecondAdapter extends BaseAdapter {


    private Context context;
    /**
     * Raw list holding the team beans followed by the website beans, as filled by newDatas. Only
     * getItem reads it; counts and types come from team_list and website_list.
     */
    private List list;
    private List<SeachBean.TeamListBean> team_list;
    private List<SeachBean.WebsiteListBean> website_list;
    private Activity activity;
    /**
     * View types returned by getItemViewType. Android needs them to run from 0 to
     * getViewTypeCount() - 1, which is why getViewTypeCount returns 4.
     */
    final int TYPE_0 = 0;
    final int TYPE_1 = 1;
    final int TYPE_2 = 2;
    final int TYPE_3 = 3;
    private SeachBean bean;

    final int TEAM =1;
    final int WEBSITE = 2;

    /**
     * Filled once by getUser in the constructor. time and sign are computed at that moment and
     * reused for every follow request the adapter sends.
     */
    private String token;
    private String user_id;
    private String time;
    private String sign;
    private String status;



    public FindFragmentSecondAdapter(Context context,Activity activity){
        this.context = context;
        this.activity = activity;
        list = new ArrayList<>();
        team_list = new ArrayList<>();
        website_list = new ArrayList<>();
        // getUser dereferences the stored user directly, so a user must already be saved when the
        // adapter is created.
        getUser();
    }
    public void setData(SeachBean bean){
        this.bean = bean;

        // The bean's lists are used as they are, and size() is called on both right away, so
        // neither may be null.
        team_list = bean.getTeam_list();
        website_list = bean.getWebsite_list();
        L.e("11111111111111-----------------team_list.size() =="+team_list.size()
                +"website_list.size() == "+website_list.size() );
        // getCount and getItemViewType read team_list and website_list, so the new layout mode
        // applies from the refresh that newDatas triggers.
        newDatas();
    }
    private void newDatas() {
        // Teams go in first, then websites. For example, 2 teams and 3 websites give list =
        // [team0, team1, website0, website1, website2].
        if(team_list.size()!=0){
            for(int i = 0;i<team_list.size();i++){
                SeachBean.TeamListBean teamListBean = team_list.get(i);
                list.add(teamListBean);
            }
        }

        if(website_list.size()!=0){
            for(int i = 0;i<website_list.size();i++){
                SeachBean.WebsiteListBean websiteListBean= website_list.get(i);
                list.add(websiteListBean);
            }
        }
        L.e("list.size-------------------"+list.size());
        notifyDataSetChanged();
    }

    /**
     * Both lists empty gives 1 row, the TYPE_0 "create new" view, and so do both lists non-empty:
     * the one TYPE_3 row holds every team and website. Otherwise the count is the non-empty list's
     * size.
     */
    @Override
    public int getCount() {
        int count = 0;
        if(team_list.size()==0&&website_list.size()==0){
            count = 1;
        }else if(team_list.size()==0&&website_list.size()!=0){
            count=website_list.size();
        }else if(team_list.size()!=0&&website_list.size()==0){
            count= team_list.size();
        }else {
            count=1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Indexes the combined list, in which teams come before websites.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fresh holders are made on every call. When a view is inflated they are filled here; when
        // it is recycled, the matching one is replaced by the view's tag.
        ViewHolder0 viewHolder0 = new ViewHolder0();
        ViewHolder1 viewHolder1 = new ViewHolder1();
        ViewHolder2 viewHolder2 = new ViewHolder2();
        // All positions share one type, because the type depends only on which lists are empty.
        int type = getItemViewType(position);
        L.e("getItemViewType(position)----------"+getItemViewType(position));

        // TYPE_3 always inflates a new view, even when convertView is given, so its block is
        // rebuilt from the current lists on every bind. The other types inflate only when nothing
        // is recycled.
        if(convertView==null||type==TYPE_3){
            switch (type){
                case TYPE_0:
                    L.e("TYPE_0--------------");
                    // The new-favorite view gets its click listener right after inflation. A
                    // recycled TYPE_0 view keeps the listener it already has.
                    convertView = LayoutInflater.from(context).inflate(R.layout.sousuo_activity_noneview_layout,parent,false);
                    viewHolder0.tv_xinjian = (TextView)convertView.findViewById(R.id.tv_xinjian);
                    beanDataType0(viewHolder0);
                    break;
                case TYPE_1:
                    convertView = LayoutInflater.from(context).inflate(R.layout.lv_home_item_layout,parent,false);
                    viewHolder1.tv_home_title = (TextView)convertView.findViewById(R.id.tv_home_title);
                    viewHolder1.tv_home_content = (TextView)convertView.findViewById(R.id.tv_home_content);
                    // Stored as the tag so the else branch below can rebind a recycled row without
                    // looking up its views again.
                    convertView.setTag(viewHolder1);
                    beanDataType1(viewHolder1,position);
                    break;
                case TYPE_2:
                    convertView = LayoutInflater.from(context).inflate(R.layout.sousuoadapter_item_layout,parent,false);
                    viewHolder2.img_head = (ImageView)convertView.findViewById(R.id.imageView7);
                    viewHolder2.tv_title = (TextView)convertView.findViewById(R.id.textView4);
                    viewHolder2.tv_chuangjian = (TextView)convertView.findViewById(R.id.tv_chuangjian);
                    viewHolder2.tv_description = (TextView)convertView.findViewById(R.id.tv_description);
                    viewHolder2.tv_guanzhu = (TextView)convertView.findViewById(R.id.tv_guanzhu);
                    convertView.setTag(viewHolder2);
                    beanDataType2(viewHolder2,position);
                    break;
                case TYPE_3:
                        // Wrap-content params shared by every team view added to ll_team below.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        convertView = LayoutInflater.from(context).inflate(R.layout.sousuo_hasmore_layout,parent,false);
                        LinearLayout ll_team = (LinearLayout) convertView.findViewById(R.id.ll_team);
                        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.ll_website);
                        // Header view for the website section, inflated fresh on every TYPE_3
                        // bind.
                        View website_view = LayoutInflater.from(context).inflate(R.layout.seach_hei_layout, parent, false);
                        // setView inflates new head and foot views into the fields and sets
                        // tv_favorite and tv_more. It must run before those fields are used on the
                        // next lines.
                        setView();
                        tv_favorite.setText("相关收藏夹");
                        // ll_team ends up holding the header, then one view per team, then the
                        // footer. With 2 teams that is 4 children.
                        ll_team.addView(head_view);
                        for(int i = 0;i<team_list.size();i++){
                            // 每个团队单独生成一个视图，同一视图不能被添加两次
                            View team_view = LayoutInflater.from(context).inflate(R.layout.sousuoadapter_item_layout, ll_team, false);
                            team_view.setLayoutParams(lp);
                            ll_team.addView(team_view);
                            ViewHolder2 teamHolder = new ViewHolder2();
                            teamHolder.img_head = (ImageView)team_view.findViewById(R.id.imageView7);
                            teamHolder.tv_title = (TextView)team_view.findViewById(R.id.textView4);
                            teamHolder.tv_chuangjian = (TextView)team_view.findViewById(R.id.tv_chuangjian);
                            teamHolder.tv_description = (TextView)team_view.findViewById(R.id.tv_description);
                            teamHolder.tv_guanzhu = (TextView)team_view.findViewById(R.id.tv_guanzhu);
                            // i indexes team_list directly, so team i fills the i-th view.
                            beanDataType2(teamHolder,i);
                        }
                        tv_more.setText("查看更多收藏夹");
                        ll_team.addView(foot_view);
                        // The website section gets its header first, then one lv_home_item_layout
                        // view per website.
                        layout.addView(website_view);
                        for(int i = 0;i<website_list.size();i++){
                            View web_view = LayoutInflater.from(context).inflate(R.layout.lv_home_item_layout, layout, false);
                            layout.addView(web_view);
                            ViewHolder1 webHolder = new ViewHolder1();
                            webHolder.tv_home_title = (TextView)web_view.findViewById(R.id.tv_home_title);
                            webHolder.tv_home_content = (TextView)web_view.findViewById(R.id.tv_home_content);
                            // i indexes website_list directly.
                            beanDataType1(webHolder,i);
                        }
                        break;
            }
        }
        else {
            switch (type){
                case TYPE_0:
                    viewHolder0 = (ViewHolder0)convertView.getTag();
                    break;
                case TYPE_1:
                    viewHolder1 = (ViewHolder1)convertView.getTag();
                    beanDataType1(viewHolder1,position);
                    break;
                case TYPE_2:
                    viewHolder2 = (ViewHolder2)convertView.getTag();
                    beanDataType2(viewHolder2,position);
                    break;
                case TYPE_3:
                    viewHolder1 = (ViewHolder1)convertView.getTag();
                    viewHolder2 = (ViewHolder2)convertView.getTag();
                    break;
            }

        }
        return convertView;
    }

    private void beanDataType0(ViewHolder0 viewHolder0) {
        viewHolder0.tv_xinjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built with the activity as its context but started through the
                // adapter's context.
                context.startActivity(new Intent(activity, XinJianFavoriteActivity.class));
            }
        });
    }

    /**
     * position indexes website_list directly: row n for TYPE_1, where team_list is empty, or
     * website n of the TYPE_3 block.
     */
    private void beanDataType1(ViewHolder1 viewHolder1,int position) {


        String website_name = website_list.get(position).getWebsite_name();
        viewHolder1.tv_home_title.setText(website_name);
        String show_name = website_list.get(position).getShow_name();
        viewHolder1.tv_home_content.setText(show_name);
    }

    /**
     * position indexes team_list directly: row n for TYPE_2, where website_list is empty, or team
     * n of the TYPE_3 block.
     */
    private void beanDataType2(final ViewHolder2 viewHolder2, final int position) {

        String img_path = team_list.get(position).getPicture_img_url();
        // Picasso shows the weixin drawable while loading and also when the load fails.
        Picasso.with(context).load(img_path).placeholder(R.drawable.weixin).error(R.drawable.weixin).into(viewHolder2.img_head);
        viewHolder2.tv_title.setText(team_list.get(position).getShow_name());
        // For example, user name A with 12 fans reads "A 创建 · 12人 关注".
        viewHolder2.tv_chuangjian.setText(team_list.get(position).getUser_name()+" 创建 · "
                +team_list.get(position).getFans_num()+"人 关注");
        viewHolder2.tv_description.setText(team_list.get(position).getDescription());

        // Only status 0 gets a clickable follow button. Any other value shows the followed look
        // and clears the listener, because a recycled view may still carry a listener from another
        // team.
        final int member_status = team_list.get(position).getMember_status();
        if(member_status==0){
            viewHolder2.tv_guanzhu.setText("关注");
            viewHolder2.tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_up);
            viewHolder2.tv_guanzhu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The id is read when the click happens, from whatever team_list holds at the
                    // captured position at that time.
                    int id = team_list.get(position).getId();
                    // 根据id,对该团队进行关注的点击事件
                    L.e("id-----------------"+id);
                    // Combines the credentials from getUser with this team's id and the fixed
                    // status into the request query.
                    String str = String.format("https://www.favorites.example/m/v1/team/changeMemberStatus?token=%s&user_id=%s&time=%s&sign=%s&team_id=%d&status=%s",token,user_id,time,sign,id,status);
                    L.e("SouSuoActivity---onClick---str--关注按钮的点击事件-------"+str);
                    getSuccess(str,viewHolder2);

                }
            });
        }else {
            viewHolder2.tv_guanzhu.setText("已关注");
            viewHolder2.tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);
            viewHolder2.tv_guanzhu.setOnClickListener(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The result depends only on whether each list is empty, never on position.
        L.e("team_list.size() =="+team_list.size()
        +"website_list.size() == "+website_list.size() );
        if(team_list.size()==0&&website_list.size()!=0){
            return TYPE_1;
        }else if(team_list.size()!=0&&website_list.size()==0){
            return TYPE_2;
        }else if(team_list.size()!=0&&website_list.size()!=0){
            return TYPE_3;
        }
        // Reached only when both lists are empty.
        return TYPE_0;
    }






    @Override
    public int getViewTypeCount() {
        // Matches the four TYPE_ constants, so the list keeps a separate recycle pool for each
        // layout.
        return 4;
    }




    class ViewHolder0{
        TextView tv_xinjian;
    }

    class ViewHolder1{

        TextView tv_home_title;
        TextView tv_home_content;
    }

    class ViewHolder2{
        ImageView img_head;
        TextView tv_title;
        TextView tv_chuangjian;
        TextView tv_description;
        TextView tv_guanzhu;
    }

    private TextView tv_favorite;
    private TextView tv_more;

    private View head_view;
    private View foot_view;


    /**
     * A Handler built with no arguments is tied to the looper of the thread that constructs the
     * adapter, and the toasts in getSuccess are posted to it.
     */
    private Handler handler = new Handler();
    private void getSuccess(String str,final ViewHolder2 viewHolder2) {
        // Only the toasts are posted through handler; the follow button is changed directly inside
        // the download callback.
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object result) {
                final String json = (String) result;
                // A null result does nothing. A body without a boolean "success" makes getBoolean
                // throw a JSONException, which is printed, and no toast is shown.
                if (json != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            // On success the button switches to the followed text and background
                            // in place, without rebinding the row.
                            viewHolder2.tv_guanzhu.setText("已关注");
                            viewHolder2.tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);
                            handler.post(new Runnable() {

                                @Override
                                public void run() {

                                    Toast.makeText(context, "关注成功", Toast.LENGTH_SHORT).show();
                                }
                            });


                        } else {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(context, "关注失败", Toast.LENGTH_SHORT).show();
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


    /**
     * ------------------关注取关------------------------
     */

    public void getUser() {
        // Reads the stored user for the credentials that every follow request sends.
        UserBean.UserEntity userEntity = UserUtil.getuser(activity);
        token = userEntity.getToken();
        user_id=String.valueOf(userEntity.getId());
        // Time and sign are taken once here, not for each request.
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
        // Sent as the status query parameter of every follow request.
        status = String.valueOf(3);
    }

    public void setView() {
        // Both views are inflated without a parent, so their root layout attributes are not
        // applied until they are added to ll_team.
        head_view = LayoutInflater.from(context).inflate(R.layout.seach_xiangguan, null, false);

        foot_view = LayoutInflater.from(context).inflate(R.layout.more_favority_layout, null, false);

        tv_favorite = (TextView) head_view.findViewById(R.id.tv_favorite);

        TextView tv_img_right = (TextView) foot_view.findViewById(R.id.tv_img_right);
        TextView tv_img_find = (TextView) foot_view.findViewById(R.id.tv_img_find);
        // Both footer icons use the icon font, which is reloaded from the assets on each setView
        // call.
        tv_img_right.setTypeface(TypefaceUtil.getIconfont(activity.getAssets()));
        tv_img_find.setTypeface(TypefaceUtil.getIconfont(activity.getAssets()));


        tv_more = (TextView) foot_view.findViewById(R.id.tv_more);

        foot_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

}
