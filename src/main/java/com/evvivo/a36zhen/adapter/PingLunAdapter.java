/*
 * Binds each comment row with the commenter's picture via bindCrileImageView, their name and the
 * comment text, while AbsBaseAdapter handles inflating pinglunadapter_item_layout.
 */
package com.evvivo.a36zhen.adapter;

import android.content.Context;
import android.os.Handler;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.AbsBaseAdapter;
import com.evvivo.a36zhen.bean.PingLunBean;

public class PingLunAdapter extends AbsBaseAdapter<PingLunBean.CommentListBean> {
    public PingLunAdapter(Context context) {
        super(context, R.layout.pinglunadapter_item_layout);
    }

    @Override
    protected void bindDatas(final ViewHolder viewHolder, PingLunBean.CommentListBean data, int position) {
        viewHolder.bindCrileImageView(R.id.img_touxiang, data.getPicture_img_url(), new Handler());
        // The name is followed by a full-width colon, as in "name：".
        viewHolder.bindTextView(R.id.tv_name, data.getName() + "：")
                .bindTextView(R.id.tv_content, data.getContent());
    }
}
