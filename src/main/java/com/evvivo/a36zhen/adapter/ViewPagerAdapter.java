/*
 * A FragmentPagerAdapter that builds one page per TypeListBean and uses each bean's name as the
 * tab title. Each page's fragment is created with a team-website URL filtered by that bean's id,
 * where id 123 stands for all and sends an empty type_id. The URL parameters come from setStr, and
 * the two views from setRelativeLayout are handed to every fragment, so both should be set before
 * pages are built. Otherwise String.format inserts "null" and the fragments get null views.
 */
package com.evvivo.a36zhen.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivo.a36zhen.bean.TypeListBean;
import com.evvivo.a36zhen.fragment.Fragment;
import com.evvivo.a36zhen.util.L;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * setDatas replaces this with the caller's list, and addDatas then appends into that same
     * list.
     */
    private List<TypeListBean> datas = new ArrayList<>();
    private String str;
    private String team_id;
    private String token;
    private String user_id;
    private String time;
    private String sign;
    private String page;
    /**
     * Holds only the fragment created most recently.
     */
    private Fragment fragment;
    private RelativeLayout rl_weiguanzhu = null;
    private TextView tv_weiguanzhu = null;

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setDatas(List<TypeListBean> save) {
        this.datas = save;
        L.e("save.size()----adapter----------------------" + datas.size());
        notifyDataSetChanged();
    }

    public void addDatas(TypeListBean data) {
        datas.add(data);
        notifyDataSetChanged();
    }

    public void setStr(String token, String user_id, String team_id, String time, String sign, String page) {
        // 拼服务器网址的参数
        this.token = token;
        this.user_id = user_id;
        this.team_id = team_id;
        this.time = time;
        this.sign = sign;
        this.page = page;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter names its fragments by this id, so a page whose bean id was seen
        // before can reuse the existing fragment instead of calling getItem.
        return datas.get(position).getId();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-instantiate its pages on every
        // notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return datas.get(position).getName();
    }

    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        // 让每个Fragment请求不同内容，把viewPager的数据源传过来
        String type_id = String.valueOf(datas.get(position).getId());
        //判断TYPE_ID是否为123也就是全部下的条目
        if (type_id.equals("123")) {
            type_id = "";
            str = String.format("https://www.sample-site.example/m/v1/team/website?token=%s&user_id=%s&team_id=%s&type_id=%s&time=%s&sign=%s",
                    token, user_id, team_id, type_id, time, sign);
        } else {
            str = String.format("https://www.sample-site.example/m/v1/team/website?token=%s&user_id=%s&team_id=%s&type_id=%s&time=%s&sign=%s",
                    token, user_id, team_id, type_id, time, sign);
        }
        L.e("type_id----type_id----------------------" + type_id);
        fragment = Fragment.newInstance(str);
        // If setRelativeLayout has not been called yet, null views are passed to the fragment.
        fragment.setRelativeLayout(rl_weiguanzhu, tv_weiguanzhu);
        return fragment;
    }

    public void setRelativeLayout(RelativeLayout relativeLayout, TextView tv_weiguanzhu) {
        this.rl_weiguanzhu = relativeLayout;
        this.tv_weiguanzhu = tv_weiguanzhu;
    }

}
