/*
 * Shows a centred confirmation dialog as soon as it is constructed, 80% of the screen wide, and
 * reports the choice through Dialogcallback: true for confirm, false for cancel, and either button
 * dismisses it. Callers set the message with settext and can reach the cancel view and the image
 * view to restyle them.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evvivo.a36zhen.R;

public class DeleteDialog {
	private Context context;
	private Dialog dialog;
	private TextView tv_delete;
	private ImageView hei;
	private TextView queding;
	private TextView quxiao;
	private Window dialogWindow;
	private Activity activity;

	public DeleteDialog(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		init();

	}

	private void init() {
		dialog = new Dialog(context, R.style.dialog);
		// The dialog is shown before its content is set, so constructing this class displays it at
		// once.
		dialog.show();
		dialog.setContentView(R.layout.deletedialog_layout);
		dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		setChiCun();

		tv_delete = (TextView) dialog.findViewById(R.id.tv_delete);
		queding = (TextView) dialog.findViewById(R.id.queding);
		quxiao = (TextView) dialog.findViewById(R.id.quxiao);
		hei = (ImageView) dialog.findViewById(R.id.hei);

		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dialogcallback must be set with setDialogCallback before either button is
				// tapped.
				dialogcallback.dialogdo(true);
				dismiss();
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogcallback.dialogdo(false);
				dismiss();
			}
		});

	}

	/**
	 * 返回取消按钮
	 */
	public TextView getTextView() {
		return quxiao;

	}

	/**
	 * 返回ImageView
	 */
	public ImageView getImageView() {
		return hei;

	}

	// 设置dialog尺寸
	private void setChiCun() {
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// For example, a 1080-pixel-wide screen gives 864; this code leaves the height unchanged.
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		dialogWindow.setAttributes(p);

	}

	public void settext(String string) {
		tv_delete.setText(string);
	}

	public interface Dialogcallback {
		public void dialogdo(boolean isNext);
	}

	private Dialogcallback dialogcallback;

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public void show() {
		dialog.show();

	}

	/**
	 * hide keeps the dialog for a later show, while dismiss removes it.
	 */
	public void hide() {
		dialog.hide();

	}

	public void dismiss() {
		dialog.dismiss();
	}

}
