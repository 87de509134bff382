/*
 * init builds a centred Dialog from mydialog_layout, sets its width from the screen and wires both
 * buttons. Callers set a Dialogcallback and call show, and getView and getEditText expose other
 * views of the same layout.
 */
package com.evvivo.a36zhen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evvivo.a36zhen.R;

/**
 * 输入名称的对话框: 确定 hands the EditText's text to the callback and closes; 取消 only closes.
 */
public class MyDialog {
	private Context context;
	private Dialog dialog;
	private TextView queding;
	private TextView quxiao;
	private EditText et_change_name;
	private Window dialogWindow;
	private Activity activity;

	public MyDialog(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		init();
	}

	private void init() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.mydialog_layout);
		dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// Must follow getWindow above, since setChiCun reads dialogWindow.
		setChiCun();

		queding = (TextView) dialog.findViewById(R.id.queding);
		quxiao = (TextView) dialog.findViewById(R.id.quxiao);
		et_change_name = (EditText) dialog.findViewById(R.id.et_change_name);

		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calls the callback with no null check, so setDialogCallback must be called
				// before 确定 can be pressed.
				dialogcallback.dialogdo(et_change_name.getText().toString());
				dismiss();
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 返回布局中的TextView
	 */
	public TextView getView(int id) {
		// The cast needs id to name a TextView in mydialog_layout; an id not found there yields
		// null.
		return (TextView) dialog.findViewById(id);
	}

	/**
	 * 返回布局中的EditText
	 */
	public EditText getEditText(int id) {
		return (EditText) dialog.findViewById(id);
	}

	// 设置dialog尺寸
	private void setChiCun() {
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Example: a 1080-pixel-wide screen gives 864; the cast drops any fraction.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);
	}

	public interface Dialogcallback {
		public void dialogdo(String text);
	}

	/**
	 * Read only when 确定 is clicked, so it may be set before or after show.
	 */
	private Dialogcallback dialogcallback;

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

}
