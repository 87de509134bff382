/*
 * Lists pending review notices in a ListView. Type 7 notices are requests to add a website to a
 * favorites folder, and type 1 notices are requests to join a team. Each row builds a sentence
 * whose website, folder or team name is a clickable span, and it has approve and reject buttons. A
 * button picks the URL for the notice type and the decision, and shenHe sends it with credentials
 * read once in the constructor. On success, shenHe shows a toast, removes the notice by id and
 * stores the remaining count, which getJS exposes.
 */
package com.evvivo.a36zhen.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.bean.ShenHeBean;
import com.evvivo.a36zhen.clickableSpan.FavoriteName;
import com.evvivo.a36zhen.clickableSpan.TuanDuiTeamName;
import com.evvivo.a36zhen.clickableSpan.WangZhiTitle;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TimeUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenHeAdapter extends BaseAdapter {
    private Context context;
    private Activity activity;
    private List<ShenHeBean.MsgListBean> data;
    /**
     * str holds the most recently formatted review URL and is overwritten by each shenHe call.
     */
    private String token, user_id, time, sign,str;
    //通过
    private static int TONGGUO = 1;
    // 不通过
    private static int BUTONGGUO = 2;
    private Handler handler = new Handler();
    /**
     * Set to TONGGUO or BUTONGGUO by the last button pressed, and -1 before any press. shenHe
     * copies it so a reply's toast matches the button that sent it.
     */
    private int select = -1;
    /**
     * -1 until the first successful review. After that it is the list size left after the removal.
     */
    private int remainingCount = -1;
    /**
     * The token, user id, time and sign are computed here once and reused by every review request.
     */
    public ShenHeAdapter(Context context,Activity activity) {
        data = new ArrayList<>();
        this.context = context;
        this.activity = activity;
        //获取请求所需的token，user_id,time,sign
        token = UserUtil.getuser(activity).getToken();
        user_id = String.valueOf(UserUtil.getuser(activity).getId());
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
    }
    /**
     * Keeps the caller's list without copying it, so removals in shenHe also shrink the caller's
     * list.
     */
    public void setData(List<ShenHeBean.MsgListBean> list) {
        data = list;
        notifyDataSetChanged();
    }

    public void addData(List<ShenHeBean.MsgListBean> list) {
        data.addAll(list);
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolderT viewHolder;
        // A recycled row brings its ViewHolderT in the tag, so findViewById runs only when a new
        // row is inflated.
        if(convertView!=null) {
            viewHolder = (ViewHolderT) convertView.getTag();
        }else {
            viewHolder = new ViewHolderT();
            convertView = LayoutInflater.from(context).inflate(R.layout.shenheadapter_item_layout,parent,false);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name_top);
            viewHolder.tv_tongguo = (TextView) convertView.findViewById(R.id.tv_tongguo);
            viewHolder.tv_jujue = (TextView) convertView.findViewById(R.id.tv_jujue_top);
            viewHolder.time = (TextView)convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        }
        // 每次绑定都重新设置监听，使复用的视图使用当前的position
        viewHolder.tv_tongguo.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // The type is read when the button is clicked, from whatever entry is at this
                // position then. Types other than 7 and 1 send nothing, but select is still
                // updated.
                int type = data.get(position).getType();
                select = TONGGUO;

                if (type == 7) {
                    // Each of these templates has five %s slots, filled in shenHe with the token,
                    // user id, time, sign and notice id in that order.
                    String url = "https://www.app-server.example/m/v1/web/auditWebsiteYes?token=%s&user_id=%s&time=%s&sign=%s&notice_id=%s";
                    shenHe(type,url,position);
                } else if (type == 1) {
                   String url = "https://www.app-server.example/m/v1/team/auditMemberYes?token=%s&user_id=%s&time=%s&sign=%s&notice_id=%s";
                    shenHe(type,url,position);
                }
            }
        });
        viewHolder.tv_jujue.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                int type = data.get(position).getType();
                select = BUTONGGUO;
                if (type == 7) {
                    String url = "https://www.app-server.example/m/v1/web/auditWebsiteNo?token=%s&user_id=%s&time=%s&sign=%s&notice_id=%s" ;
                    shenHe(type,url,position);
                } else if (type == 1) {
                    String url = "https://www.app-server.example/m/v1/team/auditMemberNo?token=%s&user_id=%s&time=%s&sign=%s&notice_id=%s" ;
                   shenHe(type,url,position);
                }
            }
        });
        int type = data.get(position).getType();
        String user_team_name = data.get(position).getUser_team_name().toString();
        String website_name = data.get(position).getWebsite_name();
        String type_name = data.get(position).getType_name().toString();
        // This local user_id shadows the field. It is the notice's user id, used by the website
        // span, not the signed-in user.
        String user_id = String.valueOf(data.get(position).getUser_id());
        String team_name = data.get(position).getTeam_name();
        String website_id = String.valueOf(data.get(position).getWebsite_id());
        String time = TimeUtil.getCreatData(data.get(position).getCreate_date());
        viewHolder.time.setText(time);
        // When any of these three is null the row text is emptied and no spans are built.
        if(user_team_name==null || website_name==null ||type_name==null){
            viewHolder.tv_name.setText("");
        }else {
            SpannableString spanWebsite_name = new SpannableString(website_name);
            ClickableSpan clickWebsite_name = new WangZhiTitle(website_name, context, user_id, website_id);
            SpannableString spanType_name = new SpannableString(type_name);
            ClickableSpan clickType_name = new FavoriteName(type_name, context);
            SpannableString spanTeam_name = new SpannableString(team_name);
            ClickableSpan clickTeam_name = new TuanDuiTeamName(team_name,context);
            // Each span covers its whole string, so a tap anywhere on the name fires that span's
            // click.
            spanWebsite_name.setSpan(clickWebsite_name, 0, website_name.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanType_name.setSpan(clickType_name, 0, type_name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spanTeam_name.setSpan(clickTeam_name,0,team_name.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Type 7 reads "name wants to add website to folder (folder)", and type 1 reads "name
            // wants to join team".
            if (type == 7) {
                viewHolder.tv_name.setText(user_team_name);
                viewHolder.tv_name.append(" 申请添加网址  ");
                viewHolder.tv_name.append(spanWebsite_name);
                viewHolder.tv_name.append("  至收藏夹( ");
                viewHolder.tv_name.append(spanType_name);
                viewHolder.tv_name.append(" )");
            } else if (type == 1) {
                viewHolder.tv_name.setText(user_team_name);
                viewHolder.tv_name.append(" 申请加入团队  ");
                viewHolder.tv_name.append(spanTeam_name);
            }
            // A ClickableSpan gets no taps unless the TextView uses LinkMovementMethod.
            viewHolder.tv_name.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return convertView;
    }
    public void shenHe(int type,String url,final int position){
        // Taken before the request so that pressing another button while it is in flight does not
        // change which toast this reply shows.
        final int chosen = select;
        final String notice_id = String.valueOf(data.get(position).getId());
        if (type == 1) {
            str = String.format(url, token, user_id, time, sign, notice_id);
        } else if (type == 7) {
            str = String.format(url, token, user_id, time, sign, notice_id);
        }
        L.e("审核-判定------------------"+notice_id);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                if(json!=null){
                    try {
                        // Reads the success flag and the message from the reply. If either key is
                        // missing, the JSONException is printed, and neither a toast nor a list
                        // change follows.
                        boolean value = new JSONObject(json).getBoolean("success");
                        final String msg = new JSONObject(json).getString("msg");
                        L.e("select------------------------"+select);
                        if(value) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(chosen == TONGGUO) {
                                        Toast.makeText(context,"已通过审核,请在通知中查看",Toast.LENGTH_SHORT).show();
                                    }else if(chosen == BUTONGGUO){
                                        Toast.makeText(context,"已拒绝审核,请在通知中查看",Toast.LENGTH_SHORT).show();
                                    }
                                    //按审核的id移除，列表在应答前可能已刷新
                                    for (int i = 0; i < data.size(); i++) {
                                        if (String.valueOf(data.get(i).getId()).equals(notice_id)) {
                                            data.remove(i);
                                            break;
                                        }
                                    }
                                    L.e("data.size()---------------"+data.size());
                                    remainingCount = data.size();
                                    notifyDataSetChanged();
                                }
                            });
                        }else {
                            // On failure the server's own message is shown and the notice stays in
                            // the list.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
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
     * Caches the four TextViews of a row and is stored in the row's tag for reuse.
     */
    class ViewHolderT {
        private TextView tv_name;
        private TextView time;
        private TextView tv_tongguo;
        private TextView tv_jujue;
    }
    /**
     * Returns -1 until a review succeeds, then the number of notices left after the last removal.
     */
    public  int getJS(){
        return remainingCount;
    }
}
