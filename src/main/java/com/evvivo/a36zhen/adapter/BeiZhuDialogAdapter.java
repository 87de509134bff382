/*
 * Lists the accounts and remarks of a BeiZhuBean, each row numbered from 1 by a Yuan view. Tapping
 * a row's account views or remark views copies that value to the clipboard and shows a toast.
 * setData must be called before the list is shown, since every count and lookup goes through data.
 */
package com.evvivo.a36zhen.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.bean.BeiZhuBean;
import com.evvivo.a36zhen.zidingyi.Yuan;

public class BeiZhuDialogAdapter extends BaseAdapter {
    /**
     * Null until setData, so getCount throws if called first.
     */
    private BeiZhuBean data;
    private Context context;
    
    public BeiZhuDialogAdapter(Context context){
    	this.context = context;
    }
    
    /**
     * Replaces the whole bean and redraws the list.
     */
    public void setData(BeiZhuBean datas){
    	data= datas;
    	notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.getAccount_list().size();
    }

    @Override
    public Object getItem(int position) {
        return data.getAccount_list().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder viewHolder;
		// A recycled row keeps its holder in the tag, so the lookups below run only when a view is
		// first inflated.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.beizhu_dialog_item_layout , parent,false);
	    	viewHolder = new ViewHolder();
	    	viewHolder.tv_zhanghaonews = (TextView) convertView.findViewById(R.id.tv_zhanghaonews);
	    	viewHolder.tv_beizhunews = (TextView) convertView.findViewById(R.id.tv_beizhunews);
	    	viewHolder.tv_zhanghao = (TextView) convertView.findViewById(R.id.tv_zhanghao);
	    	viewHolder.tv_beizhu = (TextView) convertView.findViewById(R.id.tv_beizhu);
	    	viewHolder.yuan = (Yuan) convertView.findViewById(R.id.yuan);
			convertView.setTag(viewHolder);
		}
		viewHolder.tv_zhanghaonews.setText(data.getAccount_list().get(position).getAccount());
		viewHolder.tv_beizhunews.setText(data.getAccount_list().get(position).getRemark());
 		// Number shown is one-based, so position 0 shows "1".
 		viewHolder.yuan.settextstr( String.valueOf(position+1));
 		
 		// Listeners are set again on each bind, so a recycled row copies the values of its current
 		// position, not the old one.
 		viewHolder.tv_zhanghaonews.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copyZhangHao(data.getAccount_list().get(position).getAccount());
			}
		});
 		//账号
 		viewHolder.tv_zhanghao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the account value view and the account label copy the same account string.
				copyZhangHao(data.getAccount_list().get(position).getAccount());
			}
		});
 		
 		//备注
 		viewHolder.tv_beizhunews.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				copyBeizhu(data.getAccount_list().get(position).getRemark());
			}
		});
 		
 		viewHolder.tv_beizhu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both the remark value view and the remark label copy the same remark string.
				copyBeizhu(data.getAccount_list().get(position).getRemark());
			}
		});
    	return convertView;
    }
    //账号复制
    private void copyZhangHao(String account) {
    	// setText replaces whatever is on the clipboard with the account.
    	ClipboardManager cmb = (ClipboardManager) context
    	        .getSystemService(Context.CLIPBOARD_SERVICE);
    	cmb.setText(account);
    	Toast.makeText(context, "账号已复制", Toast.LENGTH_SHORT).show();
	}
    
    //备注复制
    private void copyBeizhu(String remark) {
    	ClipboardManager cmb = (ClipboardManager) context
    	        .getSystemService(Context.CLIPBOARD_SERVICE);
    	cmb.setText(remark);
    	Toast.makeText(context, "备注已复制", Toast.LENGTH_SHORT).show();
	}
	
    
    /**
     * Holds the five views found at inflate time, so rebinding skips findViewById.
     */
    class ViewHolder{
    	TextView tv_zhanghaonews;
    	TextView tv_beizhunews;
    	Yuan yuan;
    	TextView tv_zhanghao;
    	TextView tv_beizhu;
    }
}
