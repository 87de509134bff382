/*
 * Shows a selectable list of ChooseBean items. Each row gets a name, a description, a "creator ·
 * fans" line, a picture loaded through PicassoUtil, and a check frame driven by member_status.
 * setData swaps the list and addData appends to it; both redraw the list.
 */
package com.evvivo.a36zhen.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.bean.ChooseBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.PicassoUtil;
import com.evvivo.a36zhen.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseAdapterTwo extends BaseAdapter {

	private Context context;
	private List<ChooseBean> data;
	/**
	 * Read once in the constructor through UserUtil from the given activity.
	 */
	private final UserBean.UserEntity user;

	public ChooseAdapterTwo(Context context, Activity activity) {
		this.context = context;
		data = new ArrayList<ChooseBean>();
		user = UserUtil.getuser(activity);
	}

	/**
	 * Keeps the caller's list itself, so a later addData appends into that same list object.
	 */
	public void setData(List<ChooseBean> list) {
		data = list;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the current list, for example to add a further page of items below those already
	 * shown.
	 */
	public void addData(List<ChooseBean> list) {
		data.addAll(list);
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		// Views are looked up only when a row is first inflated. Recycled rows reuse the holder
		// kept in the tag.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.choose_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.show_name = (TextView) convertView
					.findViewById(R.id.textView4);
			viewHolder.description = (TextView) convertView
					.findViewById(R.id.tv_description);
			viewHolder.user_team_name = (TextView) convertView
					.findViewById(R.id.tv_chuangjian);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.imageView7);
			viewHolder.fl_duigou = (FrameLayout) convertView
					.findViewById(R.id.fl_duigou);
			convertView.setTag(viewHolder);
		}
		

		String show_name = data.get(position).getShow_name();
		viewHolder.show_name.setText(show_name);
		String description = data.get(position).getDescription();
		viewHolder.description.setText(description);
		String user_team_name = data.get(position).getUser_team_name();
		int fans_num = data.get(position).getFans_num();
		// Example: team name "A" with 12 fans shows "A创建 · 12人关注".
		viewHolder.user_team_name.setText(user_team_name + "创建 · " + fans_num
				+ "人关注");

		String picture_img_url = data.get(position).getPicture_img_url();
		PicassoUtil.getPicture(context, picture_img_url, viewHolder.imageView);
		int member_status = data.get(position).getMember_status();
		// member_status 0 or 4 hides the check frame and 3 shows it. Other values keep the frame
		// as the recycled row last had it.
		if (member_status == 0 || member_status == 4) {
			viewHolder.fl_duigou.setVisibility(View.GONE);
		} else if (member_status == 3) {
			viewHolder.fl_duigou.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the five row views found at inflate time.
	 */
	class ViewHolder {
		private TextView show_name;
		private TextView description;
		private TextView user_team_name;
		private ImageView imageView;
		private FrameLayout fl_duigou;
	}
}
