/*
 * Gives a BaseAdapter for list views over a list the adapter owns. Each row's layout is picked
 * from the layout ids passed to the constructor, and the subclass fills the row's content in
 * bindDatas. getView either reuses a recycled row and the ViewHolder kept in its tag, or inflates
 * a new row and attaches a fresh holder. It then passes that holder, the item and the position to
 * bindDatas. setData replaces the list, addData appends to it, and both notify the view so it
 * redraws.
 */
package com.evvivo.a36zhen.base;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.util.PicassoUtil;
import com.evvivo.a36zhen.zidingyi.CrileImageView;
import com.evvivo.a36zhen.zidingyi.XCRoundRectImageView;
import com.evvivo.a36zhen.zidingyi.Yuan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsMoreBaseAdapter <T> extends BaseAdapter{
	protected List<T> datas;
	private Context context;
	/**
	 * Layout resource ids, one per view type. getItemViewType's value is used as the index into
	 * this array, so a subclass that overrides getItemViewType must return 0 to resid.length - 1.
	 */
	private int[] resid;
	public AbsMoreBaseAdapter(Context context,int ...resid) {
		this.context = context;
		this.resid = resid;
		datas = new ArrayList<>();
	}
	/**
	 * Copies the given list, so the caller may keep changing or handing back its own list. A null
	 * list throws.
	 */
	public void setData(List<T> datas){
		// The current list is emptied before the copy is made, so passing the adapter's own datas
		// list here leaves the adapter empty.
		this.datas.clear();
		this.datas = new ArrayList<>(datas);
		notifyDataSetChanged();
	}
	public void addData(List<T> datas){

		// Appends to the adapter's own copy, not to any list given earlier to setData; a null list
		// throws.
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
			// BaseAdapter's default getItemViewType returns 0, so without an override the first
			// layout id is always used. Inflating with the parent but with attach set to false
			// gives the row its layout params without adding it to the parent.
			convertView = LayoutInflater.from(context).inflate(resid[getItemViewType(position)], parent, false);
			viewHolder = new ViewHolder(convertView);
			// Storing the holder in the tag lets the recycled branch above get it back without
			// repeating the view lookups.
			convertView.setTag(viewHolder);
		}
		bindDatas(viewHolder, datas.get(position), position);
		return convertView;
	}
	@Override
	public int getViewTypeCount() {
		return resid.length;
	}
	/**
	 * Caches a row's child views by id, and its bind helpers return the holder so calls can be
	 * chained.
	 */
	public class ViewHolder {
		View layoutView;
		Map<Integer, View> cachemap = new HashMap<Integer, View>();

		public ViewHolder(View layoutView) {
			this.layoutView = layoutView;
		}
		public View getView(int id) {
			View view;
			// Testing containsKey rather than null means an id missing from the layout is cached
			// as null and searched for only once.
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
		public ViewHolder bindDescription(int id, String data,int status) {
			if(status==2){
				TextView tv = (TextView) getView(id);
				tv.setPadding(25,0,0,0);
				tv.setText(data);
			}else{
				TextView tv = (TextView) getView(id);
				tv.setText(data);
			}
			return this;
		}
		public ViewHolder bindShowName(int id, String data) {
			// Always looks up R.id.xiezuo as well, so any layout bound with this must contain that
			// view; a null data throws at the equals call.
			View view = getView(R.id.xiezuo);
			TextView tv = (TextView) getView(id);
			if(data.equals("我的收藏")){
				view.setVisibility(View.GONE);
				tv.setPadding(15,0,0,0);
			}else{
				view.setVisibility(View.VISIBLE);
				tv.setPadding(0,0,0,0);
			}
			tv.setText(data);
			return this;
		}
		public ViewHolder bindYuanText(int id, String data) {
			View view = getView(id);
			if(data==null||data.equals("0")){
				view.setVisibility(View.GONE);
			}else{
				view.setVisibility(View.VISIBLE);
				//提醒消息数量
				Yuan tv = (Yuan) getView(id);
				// A value of "99" is shown as "..."; any other value, such as "5", is shown as
				// given.
				if(data.equals("99")){
					tv.settextstr("...");
				}else{
					tv.settextstr(data);
				}
			}
			return this;
		}
		public ViewHolder bindImageView(int id, String url) {
			ImageView imageView = (ImageView) getView(id);
			if (url!=null) {
				PicassoUtil.getPicture(context, url, imageView);
			}else {
				PicassoUtil.getPictureNo(context, url, imageView);
			}
			return this;
		}

		/**
		 * Takes the view itself rather than an id, so this view does not go through the holder's
		 * cache.
		 */
		public ViewHolder bindXCRoundRectImageView(XCRoundRectImageView v, String url) {
			if(url!=null) {
				PicassoUtil.getPicture(context, url, v);
			}else {
				PicassoUtil.getPictureNo(context, url, v);
			}
			return this;
		}

		public ViewHolder bindCrileImageView(int id, String url, Handler handler) {
			CrileImageView imageView = (CrileImageView) getView(id);
			imageView.crileima(url, handler);
			return this;
		}
	}

}
