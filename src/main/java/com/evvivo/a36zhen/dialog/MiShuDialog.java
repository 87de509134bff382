/*
 * The WeChat id exists only as text in mishudialog_layout; 确定 copies whatever tv_wx_num shows,
 * confirms with a toast and dismisses, while 取消 just dismisses.
 */
package com.evvivo.a36zhen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseDialog;

/**
 * 小秘书的微信号: shows it and copies it to the clipboard.
 */
public class MiShuDialog extends BaseDialog {
	private Context context;
	private Activity activity;
	private Dialog dialog;

	public MiShuDialog(Context context, Activity activity) {
		super(context, activity, R.layout.mishudialog_layout);
		this.context = context;
		this.activity = activity;
		// Runs after both fields are set, because the click listeners use activity and context.
		initdata();
	}

	private void initdata() {
		dialog = getDialog();
		// Final so the click listener below can read it.
		final TextView tv_wx_num = (TextView) dialog.findViewById(R.id.tv_wx_num);
		TextView queding = (TextView) dialog.findViewById(R.id.queding);
		TextView quxiao = (TextView) dialog.findViewById(R.id.quxiao);

		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the activity's clipboard service and replaces its content with the shown
				// text as a plain clip.
				ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(tv_wx_num.getText());
				Toast.makeText(context, "已复制到剪切板", Toast.LENGTH_SHORT).show();
				dialog.dismiss();
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
