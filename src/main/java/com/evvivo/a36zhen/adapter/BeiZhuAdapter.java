/*
 * Fills each remark row with an item's account and remark text, using the binding helpers of
 * AbsBaseAdapter.
 */
package com.evvivo.a36zhen.adapter;

import android.content.Context;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.AbsBaseAdapter;
import com.evvivo.a36zhen.bean.BeiZhuBean;

import java.util.ArrayList;
import java.util.List;

//备注适配器
public class BeiZhuAdapter extends AbsBaseAdapter<BeiZhuBean.AccountListBean> {

	/**
	 * Gains one entry on each bindDatas call, so an item is added again every time its row is
	 * rebound.
	 */
	private List<BeiZhuBean.AccountListBean> list;
	private Context context;


	public BeiZhuAdapter(Context context) {
		super(context, R.layout.beizhuadapter_layout);
		this.context = context;
		list = new ArrayList<BeiZhuBean.AccountListBean>();
	}

	@Override
	protected void bindDatas(
			AbsBaseAdapter<BeiZhuBean.AccountListBean>.ViewHolder viewHolder,
			BeiZhuBean.AccountListBean data, int position) {
		list.add(data);
		
		// Account goes into zhanghao and remark into beizhu.
		viewHolder.bindTextView(R.id.zhanghao, data.getAccount())
				.bindTextView(R.id.beizhu, data.getRemark());
	}



}
