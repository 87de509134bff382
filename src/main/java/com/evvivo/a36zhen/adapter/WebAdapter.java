/*
 * Binds each website entry to one row layout, showing the website name as the title and "来源：" plus
 * the source's show name as the content, through chained bindTextView calls.
 */
package com.evvivo.a36zhen.adapter;

import android.content.Context;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.AbsBaseAdapter;
import com.evvivo.a36zhen.bean.WebBean;

public class WebAdapter extends AbsBaseAdapter<WebBean.WebsiteListBean>{
    public WebAdapter(Context context) {
        super(context,R.layout.lv_home_item_layout);
    }

    @Override
    protected void bindDatas(ViewHolder viewHolder, WebBean.WebsiteListBean data, int position) {
        viewHolder.bindTextView(R.id.tv_home_title, data.getWebsite_name()).bindTextView(R.id.tv_home_content, "来源：" + data.getShow_name());
    }
}
