/*
 * Shows favorite entries as rows with a rounded image, a name and an icon-font radio button, and
 * tracks one selected position in selectID. getView checks the row whose position equals selectID
 * and clears every other row. Tapping a row's button stores that position in selectID and reports
 * it through the listener set by setOncheckChanged. The tap does not call notifyDataSetChanged, so
 * button text and colours are recomputed only when rows are next bound. setSelectID changes the
 * selection without notifying the listener or refreshing.
 */
package com.evvivo.a36zhen.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.bean.FavoriteBean;
import com.evvivo.a36zhen.util.PicassoUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.zidingyi.XCRoundRectImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FenXiangAdapter extends BaseAdapter {

    private Activity activity;
    private Context context;
    private List<FavoriteBean.ListEntity> list;

    /**
     * An int field starts at 0, so the first row shows as selected until setSelectID or a tap
     * changes this.
     */
    private int selectID;//选中的id
    private HashMap<String,Boolean> states = new HashMap<String,Boolean>();
    //自定义接口
    public interface OnMyCheckChangedListener{
        /**
         * Receives the adapter position of the button that was tapped.
         */
        public void setSelectID(int selectID);
    }

    private OnMyCheckChangedListener mCheckChange;

    public FenXiangAdapter(Context context, Activity activitys){
        this.context = context;
        list = new ArrayList<>();
        activity = activitys;
        // Loaded once from the activity's assets and applied to every row's radio button in
        // getView.
        iconfont = TypefaceUtil.getIconfont(activity.getAssets());
    }
    public void setData(List<FavoriteBean.ListEntity> datas){
        // Keeps the caller's list object rather than a copy, so a later addData appends into that
        // same list.
        list = datas;
        notifyDataSetChanged();
    }
    public void addData(List<FavoriteBean.ListEntity> datas){
        // Appends into whichever list is current; setData may have swapped in the caller's list,
        // so that list must accept addAll.
        list.addAll(datas);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items shift.
        return position;
    }
    private final Typeface iconfont;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView != null){
            // A recycled row already carries its holder as the tag set below, so no findViewById
            // lookups are repeated.
            viewHolder = (ViewHolder)convertView.getTag();
        }else {
            convertView = LayoutInflater.from(context).inflate(R.layout.fenxiangadapter_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tv_show_name = (TextView) convertView.findViewById(R.id.tv_show_name);
            viewHolder.img = (XCRoundRectImageView)convertView.findViewById(R.id.img);
            viewHolder.rb_danxuan = (RadioButton)convertView.findViewById(R.id.rb_danxuan);
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_show_name.setText(list.get(position).getShow_name());
        String url = list.get(position).getPicture_img_url();
        // A null URL goes to getXcImageNo instead; both calls pass the same corner value of 20.
        if(url != null){
            PicassoUtil.getXcImage(context,url,viewHolder.img,20);
        }else{
            PicassoUtil.getXcImageNo(context,url,viewHolder.img,20);
        }

        viewHolder.rb_danxuan.setTypeface(iconfont);

        // A focusable child in a list row can keep the row itself from receiving item clicks, so
        // the button gives up focus.
        viewHolder.rb_danxuan.setFocusable(false);

        // Both branches set text, colour and checked state, because a recycled view still holds
        // the previous row's look.
        if (selectID==position){
            viewHolder.rb_danxuan.setText(R.string.danxuan_down);
            viewHolder.rb_danxuan.setTextColor(activity.getResources().getColor(R.color.danxuandown));
            viewHolder.rb_danxuan.setChecked(true);
        }else {
            viewHolder.rb_danxuan.setText(R.string.danxuan_up);
            viewHolder.rb_danxuan.setTextColor(activity.getResources().getColor(R.color.danxuanup));
            viewHolder.rb_danxuan.setChecked(false);
        }
        // A new listener is set on each bind so it captures this row's current position; a
        // recycled view would otherwise report its old position.
        viewHolder.rb_danxuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectID = position;

                //接口：单选按钮被改变时，将选中选项的位置通过回调传出去
                if(mCheckChange != null){
                    mCheckChange.setSelectID(selectID);
                }
            }
        });

        return convertView;

    }
    //设置接口回调
    public void setOncheckChanged(OnMyCheckChangedListener listener){
        this.mCheckChange = listener;
    }

    /**
     * 设置选中的位置
     */
    public void setSelectID(int id){
        selectID = id;
    }

    class ViewHolder{
        private XCRoundRectImageView img;
        private TextView tv_show_name;
        private RadioButton rb_danxuan;
    }
}
