/*
 * Shows a list of home entries in a RecyclerView, followed by one footer row whose text reflects
 * the load-more state. getItemCount reports the entry count plus one, and getItemViewType treats
 * the last position as the footer, so onCreateViewHolder and onBindViewHolder choose the layout
 * and the binding by type. Entry views are tagged with their entity, which lets the shared click
 * and long-click handlers pass it to whichever listeners are registered. setData replaces the
 * list, addData appends to it and changeMoreStatus changes the footer text, and all three refresh
 * the whole list.
 */
package com.evvivo.a36zhen.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class HomeRecyclerAdapter extends RecyclerView.Adapter implements View.OnClickListener,View.OnLongClickListener {

    private SetItemClickListener mItemClickListener = null;
    private SetItemLongClickListener mItemLongClickListener = null;

    private static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    private static final int TYPE_ITEM = 0;  //说明是不带有header和footer的

    private List<HomeBean.ListEntity> data = new ArrayList<HomeBean.ListEntity>();//用来存放待添加的数据
    /**
     * Holds one of PULLUP_LOAD_MORE, LOADING_MORE or DISMISS; it starts at 0, so the footer first
     * reads as the pull-up prompt.
     */
    private int load_more_status = 0;

    public static final int PULLUP_LOAD_MORE=0;
    public static final int LOADING_MORE=1;
    public static final int DISMISS=2;


    /**
     * 自定义的 点击事件监听器
     */
     public interface  SetItemClickListener {
         void onItemClick(View v,  Object obj);
     }


     public interface  SetItemLongClickListener{
         void onItemLongClick(View v, Object obj);
    }



    public void setData(List<HomeBean.ListEntity> data){
        // Keeps the caller's list itself, so a later addData appends into that same list; a null
        // argument would make getItemCount throw.
        this.data=data;
        notifyDataSetChanged();
    }

    public void addData(List<HomeBean.ListEntity> data){
        this.data.addAll(data);



        notifyDataSetChanged();
    }

    //CreateView
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

         RecyclerView.ViewHolder holder=null;
        if(viewType ==TYPE_ITEM){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_home_item_layout, parent, false);
            holder = new HomeRecyclerAdapter.ItemViewHolder(v);
            // Only entry views get the handlers, so taps on the footer reach no listener.
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }else if(viewType ==TYPE_FOOTER){
            View foot_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lv_home_foot_view_layout, parent, false);
            holder = new HomeRecyclerAdapter.FootViewHolder(foot_view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeRecyclerAdapter.ItemViewHolder) {
            HomeRecyclerAdapter.ItemViewHolder itemViewHolder = (HomeRecyclerAdapter.ItemViewHolder) holder;
            // Position can index data directly because the footer is always last, which leaves
            // entry positions at 0 to size-1.
            HomeBean.ListEntity listEntity = data.get(position);
            String title = listEntity.getWebsite_name();
            String content = listEntity.getWebsite_description().toString();
            String show_name = listEntity.getShow_name();
            itemViewHolder.tv_home_title.setText(title);
            itemViewHolder.tv_home_content.setText(content);
            itemViewHolder.tv_from.setText("来自："+show_name);
            // The entity stored here is what onClick and onLongClick read back with getTag and
            // pass to the listeners.
            itemViewHolder.itemView.setTag(data.get(position));
        }else if(holder instanceof HomeRecyclerAdapter.FootViewHolder){
            HomeRecyclerAdapter.FootViewHolder footViewHolder = (HomeRecyclerAdapter.FootViewHolder) holder;
            // Any other status value sets no text, so a recycled footer keeps whatever it showed
            // before.
            switch (load_more_status) {
                case LOADING_MORE:
                    footViewHolder.tv_home_foot.setText("正在加载更多数据...");
                    break;
                case PULLUP_LOAD_MORE:
                    footViewHolder.tv_home_foot.setText("上拉加载更多...");
                    break;
                case DISMISS:
                    footViewHolder.tv_home_foot.setText("没有更多数据");
                    break;


            }
        }

    }

    public void changeMoreStatus(int status){
        load_more_status=status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra one is the footer, so an empty list still shows the footer alone.
        return data.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        int dataItemCount=getItemCount();
        // With 5 entries the count is 6, so position 5 is the footer and positions 0 to 4 are
        // entries.
        if(position+1==dataItemCount){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null)
            mItemClickListener.onItemClick(v, v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        if (mItemLongClickListener != null)
            mItemLongClickListener.onItemLongClick(v, v.getTag());
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true;
    }

    //添加点击事件
    public void setOnItemClickListener(SetItemClickListener listener) {
        mItemClickListener = listener;

    }

    //添加长点击事件
    public void setOnItemLongClickListener(SetItemLongClickListener listener) {

        mItemLongClickListener = listener;

    }

    /**
     * Looks up the three text views once per inflated row, so that binding only sets text.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_home_title;
        public TextView tv_home_content;
        public TextView tv_from;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_home_title = (TextView) itemView.findViewById(R.id.tv_home_title);
            tv_home_content = (TextView) itemView.findViewById(R.id.tv_home_content);
            tv_from = (TextView) itemView.findViewById(R.id.tv_from);
        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_home_foot;

        public FootViewHolder(View itemView) {
            super(itemView);
            tv_home_foot = (TextView) itemView.findViewById(R.id.tv_foot);

        }
    }

}
