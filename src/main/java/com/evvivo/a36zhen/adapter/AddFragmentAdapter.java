/*
 * Shows one checkbox row per string and keeps each row's checked state in a Boolean list that
 * lines up with the data by index. getCBselect() turns that list into the indices that are
 * checked. setDatas must be called before the adapter is attached, because data stays null until
 * then.
 */
package com.evvivo.a36zhen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.evvivo.a36zhen.R;

import java.util.ArrayList;
import java.util.List;

public class AddFragmentAdapter extends BaseAdapter{
    private Context context;
    /**
     * Null until setDatas, so getCount and getItem throw before it is called.
     */
    private List data;
    private List<Integer> selectCache;
    /**
     * One flag per row, at the same index as data. setDatas resets every flag to false.
     */
    private List<Boolean> cache = new ArrayList<>();
    /**
     * Defaults to true. When false, rows hide the checkbox and the click handler is never set.
     */
    private boolean isShowCheck = true;//是否显示复选框

    public AddFragmentAdapter(Context context) {
        this.context = context;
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

    /**
     * Example: three strings give the cache [false, false, false]. This method does not call
     * notifyDataSetChanged itself.
     */
    public void setDatas(List<String> datas) {
        data = datas;
        cache.clear();
        for(int i = 0;i<datas.size();i++){
            cache.add(false);
        }
    }
    
    /**
     * Builds a new list on each call. Example: cache [false, true, true] returns [1, 2], and no
     * checks returns an empty list.
     */
    public List<Integer> getCBselect(){
    	selectCache = new ArrayList<>();
        for(int i=0;i<cache.size();i++){
            if(cache.get(i)){
              selectCache.add(i);
            }
        }
        return selectCache;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so no state carries
        // over from another row.
        View view = LayoutInflater.from(context).inflate(R.layout.addlistadapter_layout, parent,false);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_add);
        if(isShowCheck){
            checkBox.setVisibility(View.VISIBLE);
            //先清除监听器再设置选中状态
            checkBox.setOnClickListener(null);
            checkBox.setChecked(cache.get(position));

            //添加点击事件
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //当点击选项时更新这个选项的状态
                    cache.set(position, !cache.get(position));
                }
            });
        }else{
            checkBox.setVisibility(View.GONE);
        }
        return view;
    }
}
