/*
 * Binds home-list entries through AbsMoreBaseAdapter, using either a full entry binding or an
 * image-only binding. getItemViewType returns 0 for every position, so every row goes through
 * bindData. bindData reformats the creation date, shows a note count only when it is non-zero, and
 * hides the description when it has no non-whitespace characters. It also loads the team image
 * into a rounded view with a corner value of 20.
 */
package com.evvivo.a36zhen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.FavoriteYiGuanZhu;
import com.evvivo.a36zhen.base.AbsMoreBaseAdapter;
import com.evvivo.a36zhen.bean.HomeBean;
import com.evvivo.a36zhen.zidingyi.XCRoundRectImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeFirstAdapterTwo extends AbsMoreBaseAdapter<HomeBean.ListEntity> {
    private Context context;

    public HomeFirstAdapterTwo(Context context) {
        super(context, R.layout.homefirstfragmenttwo_item_first, R.layout.homefirstfragmenttwo_item_second);
        this.context = context;
    }


    @Override
    protected void bindDatas(AbsMoreBaseAdapter<HomeBean.ListEntity>.ViewHolder viewHolder, HomeBean.ListEntity data,int position) {
        // Type 0 takes the full binding; any other type only loads picture_img_url into
        // img_center.
        if(getItemViewType(position) == 0){
            bindData(viewHolder,data,position);
        }else{//图片类型的广告
            viewHolder.bindImageView(R.id.img_center,data.getPicture_img_url());
        }

    }

    public void bindData(AbsMoreBaseAdapter<HomeBean.ListEntity>.ViewHolder viewHolder, HomeBean.ListEntity data,int position) {
            // A "yyyy-MM-dd HH:mm:ss" string is reformatted as month and day ("MM月dd日"). If
            // parsing fails, the exception is printed and the raw string is shown instead.
            String create_date = data.getCreate_date();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(create_date);
                SimpleDateFormat sdf1 = new SimpleDateFormat("MM月dd日");
                create_date = sdf1.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        View view = viewHolder.getView(R.id.tv_beizhuMem);
        int num = data.getAccount_num();
        // For example, 3 gives "3条备注", while 0 hides the view. Visibility is set both ways because
        // the row may be recycled.
        if(num!=0){
            view.setVisibility(View.VISIBLE);
            viewHolder.bindTextView(R.id.tv_beizhuMem,num+"条备注");
        }else {
            view.setVisibility(View.GONE);
        }
            viewHolder.bindTextView(R.id.tv_from,data.getShow_name())
                    .bindTextView(R.id.tv_home_title,data.getWebsite_name())
                    .bindTextView(R.id.tv_people,data.getUser_team_name())
                    .bindTextView(R.id.tv_data,create_date);
            View view_content = viewHolder.getView(R.id.tv_home_content);
            View view_title = viewHolder.getView(R.id.tv_home_title);
            // The pattern strips every whitespace character, so " a b " is shown as "ab", and a
            // description made only of whitespace becomes "" and is hidden.
            String content = data.getWebsite_description().toString().replaceAll("\\s*", "");
            if (content.equals("")){
                view_content.setVisibility(View.GONE);
                // With the description gone, the title gets a bottom padding of 8; the other
                // branch resets it to 0 for recycled rows.
                view_title.setPadding(0,0,0,8);
            }else{
                view_content.setVisibility(View.VISIBLE);
                view_title.setPadding(0,0,0,0);
                viewHolder.bindTextView(R.id.tv_home_content,content);
            }
            XCRoundRectImageView img = (XCRoundRectImageView) viewHolder.getView(R.id.home_img);
            // The corner value is set before the image is bound.
            img.setRoundPx(20);
        viewHolder.bindXCRoundRectImageView(img,data.getTeam_picture_img_url());

    }
    /**
     * Opens FavoriteYiGuanZhu for the entry's team and passes the team id as a String extra under
     * "team_id".
     */
    private void startTeam(HomeBean.ListEntity data) {
        Intent intent = new Intent(context,FavoriteYiGuanZhu.class);
        String team_id = String.valueOf(data.getTeam_id());
        intent.putExtra("team_id",team_id);
        context.startActivity(intent);
    }


    @Override
    public int getItemViewType(int position) {
        String im_url = datas.get(position).getPicture_img_url();
        return 0;
    }
}
