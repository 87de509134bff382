package com.evvivo.a36zhen.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter whose rows all use one layout.
 */
public abstract class AbsBaseAdapter <T> extends AbsMoreBaseAdapter<T>{

	public AbsBaseAdapter(Context context,int resid) {
		super(context, resid);
	}
	/**
	 * Copies the given list, so the caller may keep changing or handing back its own list.
	 */
	public void setDatas(List<T> datas){
		this.datas = new ArrayList<>(datas);
		notifyDataSetChanged();
	}
	public void addDatas(List<T> datas){
		addData(datas);
	}
}
