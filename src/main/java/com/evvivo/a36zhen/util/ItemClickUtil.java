/*
 * Opens the detail screen for a tapped team row from one of two result lists. Callers fill one
 * list through its setter; startIntent picks the filled one and reads the row at position. Status
 * 0 or 4 opens FavoriteWeiGuanZhu for a result with the row's details as string extras; status 2
 * or 3 opens FavoriteYiGuanZhu with only team_id. Any other status, both lists filled, both empty,
 * or a position equal to the list size starts nothing.
 */
package com.evvivo.a36zhen.util;

import android.app.Activity;
import android.content.Intent;

import com.evvivo.a36zhen.activity.FavoriteWeiGuanZhu;
import com.evvivo.a36zhen.activity.FavoriteYiGuanZhu;
import com.evvivo.a36zhen.bean.SeachBean;
import com.evvivo.a36zhen.bean.SouSuoBean;

import java.util.ArrayList;
import java.util.List;

public class ItemClickUtil {


    /**
     * Start empty so startIntent can test sizes before any setter runs; a setter given null would
     * make those size checks fail.
     */
    private List<SouSuoBean.TeamListBean> data = new ArrayList<>();
    private List<SeachBean.TeamListBean> team_list = new ArrayList<>();
    private Activity activity;

    public ItemClickUtil(Activity activity) {
        this.activity = activity;
    }

    public void setSouSuoBeanData(List<SouSuoBean.TeamListBean> dataList) {
        this.data = dataList;
    }

    public void setSeachBeanData(List<SeachBean.TeamListBean> list) {
        this.team_list = list;
    }

    /**
     * position equal to size is passed over; e.g. with 5 rows, position 5 starts nothing while 0
     * to 4 open a screen. firstActivity only serves as intent context for status 2 or 3, and
     * activity starts every screen.
     */
    public void startIntent(Activity firstActivity, int position) {

        if ((data.size() != 0) && (team_list.size() == 0) && (position != data.size())) {
            int member_states = data.get(position).getMember_status();
            if (member_states == 0 || member_states == 4) {
                Intent intent = new Intent(activity, FavoriteWeiGuanZhu.class);
                // list_id and shoucangjia_id both carry the row id, and every number is sent as a
                // string.
                int list_id = data.get(position).getId();
                String show_name = data.get(position).getShow_name();
                String member_status = String.valueOf(data.get(position).getMember_status());
                String fans_num = String.valueOf(data.get(position).getFans_num());
                String team_id = String.valueOf(list_id);
                String user_name = data.get(position).getUser_name();
                String description = data.get(position).getDescription();
                String picture_img_url = data.get(position).getPicture_img_url();
                String shoucangjia_id = String.valueOf(data.get(position).getId());

                intent.putExtra("list_id", team_id);
                intent.putExtra("show_name", show_name);
                intent.putExtra("fans_num", fans_num);
                intent.putExtra("member_status", member_status);
                intent.putExtra("user_name", user_name);
                intent.putExtra("description", description);
                intent.putExtra("picture_img_url", picture_img_url);
                intent.putExtra("shoucangjia_id", shoucangjia_id);
                // Request code 100 lets the caller's onActivityResult tell this screen's return
                // apart.
                activity.startActivityForResult(intent, 100);
            } else if (member_states == 2 || member_states == 3) {
                // Only team_id is passed, and the screen is started without a result.
                Intent intent = new Intent(firstActivity, FavoriteYiGuanZhu.class);
                String team_id = String.valueOf(data.get(position).getId());
                intent.putExtra("team_id", team_id);
                activity.startActivity(intent);
            }

        } else if ((data.size() == 0) && (team_list.size() != 0) && (position != team_list.size())) {
            // Same status handling as the SouSuoBean branch, applied to the SeachBean rows.
            int member_states = team_list.get(position).getMember_status();
            if (member_states == 0 || member_states == 4) {
                Intent intent = new Intent(activity, FavoriteWeiGuanZhu.class);
                if (position != team_list.size()) {
                    int list_id = team_list.get(position).getId();
                    String show_name = team_list.get(position).getShow_name();
                    String member_status = String.valueOf(team_list.get(position).getMember_status());
                    String fans_num = String.valueOf(team_list.get(position).getFans_num());
                    String team_id = String.valueOf(list_id);
                    String user_name = team_list.get(position).getUser_name();
                    String description = team_list.get(position).getDescription();
                    String picture_img_url = team_list.get(position).getPicture_img_url();
                    String shoucangjia_id = String.valueOf(team_list.get(position).getId());

                    intent.putExtra("list_id", team_id);
                    intent.putExtra("show_name", show_name);
                    intent.putExtra("fans_num", fans_num);
                    intent.putExtra("member_status", member_status);
                    intent.putExtra("user_name", user_name);
                    intent.putExtra("description", description);
                    intent.putExtra("picture_img_url", picture_img_url);
                    intent.putExtra("shoucangjia_id", shoucangjia_id);
                    activity.startActivityForResult(intent, 100);
                }

            } else if (member_states == 2 || member_states == 3) {
                Intent intent = new Intent(firstActivity, FavoriteYiGuanZhu.class);
                String team_id = String.valueOf(team_list.get(position).getId());
                intent.putExtra("team_id", team_id);
                activity.startActivity(intent);
            }

        }
    }

}
