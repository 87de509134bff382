/*
 * Binds each member row's team name and round avatar, then picks a role badge from the member's
 * status and is_team_admin values.
 */
package com.evvivo.a36zhen.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.AbsBaseAdapter;
import com.evvivo.a36zhen.bean.ChengYuanBean;

//成员适配器
public class ChengYuanAdapter extends AbsBaseAdapter<ChengYuanBean.MemberListBean> {
	private Context context;
	/**
	 * Passed to bindCrileImageView along with the avatar URL for each row.
	 */
	private Handler handler = new Handler();

	public ChengYuanAdapter(Context context) {
		super(context, R.layout.item_chengyuan_layout);
		this.context = context;
	}

	@Override
	protected void bindDatas(
			AbsBaseAdapter<ChengYuanBean.MemberListBean>.ViewHolder viewHolder,
			ChengYuanBean.MemberListBean data, int position) {
		ImageView img_view = (ImageView) viewHolder.getView(R.id.img_quanxian);
		viewHolder.bindTextView(R.id.tv_name, data.getUser_team_name())
				.bindCrileImageView(R.id.img_touxiang,
						data.getPicture_img_url(), handler);
		int status = data.getStatus();
		int is_team_admin = data.getIs_team_admin();
		// Status 2 with admin 1 shows the fqr badge, and status 2 with admin 0 shows gly. Status 3
		// hides the badge. Any other combination leaves the image view as it already was.
		if (status == 2 && is_team_admin == 1) {
			img_view.setVisibility(View.VISIBLE);
			img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.fqr));
		} else if (status ==2 && is_team_admin == 0) {
			img_view.setVisibility(View.VISIBLE);
			img_view.setImageDrawable(context.getResources().getDrawable(R.drawable.gly));
		} else if (status == 3) {
			img_view.setVisibility(View.GONE);
		}
	}

}
