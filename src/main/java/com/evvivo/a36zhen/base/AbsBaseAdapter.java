package com.evvivo.a36zhen.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvivo.a36zhen.zidingyi.CrileImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base adapter whose rows all use one layout.
 */
public abstract class AbsBaseAdapter <T> extends BaseAdapter{
	protected List<T> datas;
	private Context context;
	private int resid;

	public AbsBaseAdapter(Context context,int resid) {
		this.context = context;
		this.resid = resid;
		datas = new ArrayList<>();
	}
	/**
	 * Copies the given list, so the caller may keep changing or handing back its own list.
	 */
	public void setDatas(List<T> datas){
		this.datas = new ArrayList<>(datas);
		notifyDataSetChanged();
	}
	public void addDatas(List<T> datas){
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	protected abstract void bindDatas(ViewHolder holder,T data, int position);

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		}else {
			convertView = LayoutInflater.from(context).inflate(resid, parent, false);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}
		bindDatas(viewHolder, datas.get(position), position);
		return convertView;
	}

	public class ViewHolder {
		View layoutView;
		Map<Integer, View> cachemap = new HashMap<Integer, View>();

		public ViewHolder(View layoutView) {
			this.layoutView = layoutView;
		}
		/**
		 * Caches each findViewById result by id.
		 */
		public View getView(int id) {
			View view;
			if (cachemap.containsKey(id)) {
				view = cachemap.get(id);
			} else {
				view = layoutView.findViewById(id);
				cachemap.put(id, view);
			}
			return view;
		}

		public ViewHolder bindTextView(int id, String data) {
			TextView tv = (TextView) getView(id);
			tv.setText(data);
			return this;
		}

		public ViewHolder bindCrileImageView(int id, String url, Handler handler) {
			CrileImageView imageView = (CrileImageView) getView(id);
			imageView.crileima(url, handler);
			return this;
		}
	}

}
