/*
 * Feeds a two-layout favorites list. Rows with view type 0 bind the description together with the
 * item's status, while other types use plain text binding. Clicking an item records its position
 * in NEWFENLEI and opens FavoriteYiGuanZhu for that team, clearing its unread count. A receiver
 * registered in the constructor handles the "chongqi", "ChangeName" and "DeleteRedPoint" actions
 * against the last clicked position. The owner must call unregister() before the activity goes
 * away.
 */
package com.evvivo.a36zhen.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.FavoriteYiGuanZhu;
import com.evvivo.a36zhen.base.AbsMoreBaseAdapter;
import com.evvivo.a36zhen.bean.FavoriteBean;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.Loadlist;
import com.evvivo.a36zhen.zidingyi.XCRoundRectImageView;

public class FavoriteListAdapter extends AbsMoreBaseAdapter<FavoriteBean.ListEntity> implements
		AdapterView.OnItemClickListener {
	private Context context;
	private Loadlist loadlist;
	/**
	 * The last clicked position, or -1 until the first click. The broadcast actions act on it.
	 */
	private int NEWFENLEI = -1;
	private final int REFRASHFAVORITY = 0;
	private MyReceiver myReceiver;
	private Activity activity;

	public FavoriteListAdapter(Context context, Activity activity) {
		super(context, R.layout.favoritelist_item_one_layout,
				R.layout.favoritelist_item_two_layout);
		this.context = context;
		this.activity = activity;
		// 动态注册广播接收器
		IntentFilter filter = new IntentFilter();
		filter.addAction("chongqi");
		filter.addAction("ChangeName");
		filter.addAction("DeleteRedPoint");
		myReceiver = new MyReceiver();
		// Registered with the activity, not the context. Each adapter instance needs exactly one
		// unregister() call, since a second call throws IllegalArgumentException.
		activity.registerReceiver(myReceiver, filter);
	}

	@Override
	public int getItemViewType(int position) {
		// Maps auth_status to a view type by subtracting one: 1 gives type 0 and 2 gives type 1.
		int auth_status = datas.get(position).getAuth_status();
		return auth_status - 1;
	}

	@Override
	protected void bindDatas(
			AbsMoreBaseAdapter<FavoriteBean.ListEntity>.ViewHolder viewHolder,
			FavoriteBean.ListEntity data, int position) {

		int itemViewType = getItemViewType(position);

		// Only type 0 passes the item's status into bindDescription. The else branch sets
		// description and name as plain text.
		if (itemViewType == 0) {

			viewHolder.bindDescription(R.id.tv_description,
					data.getDescription(), data.getStatus());
			viewHolder.bindShowName(R.id.tv_show_name, data.getShow_name());

			// The unread count is passed as text, for example 3 becomes "3".
			String new_msg = String.valueOf(data.getNew_msg());
			viewHolder.bindYuanText(R.id.yuan, new_msg);

			String picture_img_url = data.getPicture_img_url();
			XCRoundRectImageView xcRoundRectImageView = (XCRoundRectImageView) viewHolder
					.getView(R.id.imageView3);
			// Corner radius 30 is set on the image view before the picture is bound.
			xcRoundRectImageView.setRoundPx(30);
			viewHolder.bindXCRoundRectImageView(xcRoundRectImageView,
					picture_img_url);

		} else {
			viewHolder
					.bindTextView(R.id.tv_description, data.getDescription())
					.bindTextView(R.id.tv_show_name, data.getShow_name());

			String new_msg = String.valueOf(data.getNew_msg());
			viewHolder.bindYuanText(R.id.yuan, new_msg);

			XCRoundRectImageView xcRoundRectImageView = (XCRoundRectImageView) viewHolder
					.getView(R.id.imageView3);
			xcRoundRectImageView.setRoundPx(30);
			String picture_img_url = data.getPicture_img_url();
			viewHolder.bindXCRoundRectImageView(xcRoundRectImageView,
					picture_img_url);

		}

	}

	/**
	 * Must be paired with the registration in the constructor.
	 */
	public void unregister() {
		activity.unregisterReceiver(myReceiver);
	}

	/**
	 * Makes this adapter the list's item click handler. Passing null only clears the stored
	 * reference.
	 */
	public void setLoadList(Loadlist loadList) {
		this.loadlist = loadList;
		if (loadList != null) {
			loadList.setOnItemClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		L.e("FavoriteFragment----------position-----------" + position);
		NEWFENLEI = position;
		L.e("FavoriteFragment-----NEWFENLEI----------------"
				+ NEWFENLEI);
		qidongTeam(position);

	}

	public void qidongTeam(int position) {
		// The bounds check makes the call a no-op for -1 (no click yet) and for positions past the
		// end of a list that has shrunk.
		if (position >= 0 && position < datas.size()) {
			Intent intent = new Intent(context, FavoriteYiGuanZhu.class);
			String team_id = String.valueOf(datas.get(position).getId());
			String status = String.valueOf(datas.get(position).getStatus());
			// Clears the unread count in the model only. The badge redraws on the next bind or
			// notify.
			datas.get(position).setNew_msg(0);
			intent.putExtra("team_id", team_id);
			intent.putExtra("status", status);
			activity.startActivity(intent);
		}

	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("chongqi")) {

				// Reopens the team that was clicked last, or does nothing if none has been clicked
				// yet.
				qidongTeam(NEWFENLEI);

			} else if (intent.getAction().equals("ChangeName")) {
				// Takes the new name from UserUtil and applies it to the row at the last clicked
				// position.
				String changeName = UserUtil.getChangeName(activity);
				if (changeName != null) {
					datas.get(NEWFENLEI).setShow_name(changeName);
					notifyDataSetChanged();
				}
			} else if (intent.getAction().equals("DeleteRedPoint") && NEWFENLEI >= 0 && NEWFENLEI < datas.size()) {
				datas.get(NEWFENLEI).setNew_msg(0);
				notifyDataSetChanged();
			}

		}
	}

}
