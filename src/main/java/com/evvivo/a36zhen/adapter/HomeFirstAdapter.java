/*
 * Binds home-list entries into rows showing a website name, a description and a source name, and
 * hides the description when it is exactly empty. setData swaps in the caller's list and addData
 * appends into whichever list is current; both refresh the list view.
 */
package com.evvivo.a36zhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.bean.HomeBean;

import java.util.ArrayList;
import java.util.List;

public class HomeFirstAdapter extends BaseAdapter {

    private Context context;
    private List<HomeBean.ListEntity> list;
    public HomeFirstAdapter(Context context){
        this.context = context;
        list = new ArrayList<>();
    }
    public void setData(List<HomeBean.ListEntity> data){
        // Keeps the caller's list object, so a later addData appends into it.
        list = data;
        notifyDataSetChanged();
    }
    public void addData(List<HomeBean.ListEntity> data){
        list.addAll(data);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if(convertView != null){
            viewHolder = (ViewHolder)convertView.getTag();
        }else{
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_home_item_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView)convertView.findViewById(R.id.tv_home_title);
            viewHolder.tv_content = (TextView)convertView.findViewById(R.id.tv_home_content);
            viewHolder.tv_from = (TextView)convertView.findViewById(R.id.tv_from);
            // Looks up the same id as tv_content, so descriptionView and tv_content are one view;
            // this reference is used only for visibility.
            viewHolder.descriptionView = convertView.findViewById(R.id.tv_home_content);
            convertView.setTag(viewHolder);
        }
        String title = list.get(position).getWebsite_name();
        // toString is called on the description at once, so every entry needs a non-null
        // description.
        String content = list.get(position).getWebsite_description().toString();

        String from =list.get(position).getShow_name();

        // Only an exact empty string hides the description; a blank string such as " " is still
        // shown. Visibility is set in both branches because a recycled row may arrive hidden.
        if ( content.equals("")){
            viewHolder.descriptionView.setVisibility(View.GONE);

        }else{
            viewHolder.descriptionView.setVisibility(View.VISIBLE);
            viewHolder.tv_content.setText(content);
        }

        viewHolder.tv_title.setText(title);
        viewHolder.tv_from.setText(from);

        return convertView;
    }

    class ViewHolder{
        public TextView tv_title;



        public TextView tv_content;
        public TextView tv_from;


        private View descriptionView;
    }
}
