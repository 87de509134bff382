/*
 * Fills each row of a search list with one entry's content text, while AbsBaseAdapter inflates
 * lvseach_adapter_layout and calls bindDatas for each row.
 */
package com.evvivo.a36zhen.adapter;

import android.content.Context;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.AbsBaseAdapter;
import com.evvivo.a36zhen.bean.LvSeachBean;

public class LvSeachAdapter extends AbsBaseAdapter<LvSeachBean.ListBean> {


    public LvSeachAdapter(Context context) {
        super(context,R.layout.lvseach_adapter_layout);
    }

    @Override
    protected void bindDatas(final ViewHolder viewHolder, LvSeachBean.ListBean data,  int position) {
        String content = data.getContent();
        viewHolder.bindTextView(R.id.tv_seach, content);
    }
}
