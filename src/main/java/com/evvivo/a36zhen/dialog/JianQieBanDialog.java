/*
 * Reads the clipboard, extracts a web link, and asks whether to save it, passing the link to a
 * Dialogcallback on confirm. The constructor registers itself as a clipboard listener, builds a
 * non-cancelable dialog 90% of the screen wide, finds its views, then runs onPrimaryClipChanged
 * once. That method cleans the text and calls copy to switch the dialog between the link prompt
 * and a copy-a-link prompt. An optional PopupWindow set through setWindow changes what cancel and
 * an empty confirm do.
 */
package com.evvivo.a36zhen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.HomeActivity;
import com.evvivo.a36zhen.util.L;

/**
 * 
 * @ClassName: JianQieBanDialog
 * @Description:提示是否收藏剪切板中链接的对话框
 */
public class JianQieBanDialog implements
		android.content.ClipboardManager.OnPrimaryClipChangedListener {
	private Context context;
	private Activity activity;
	private String[] websiteString;
	private String website;
	private String successString = "";
	private Dialog dialog;
	private TextView queding;
	private ImageView hei;
	private TextView quxiao;
	private final Window dialogWindow;
	private TextView tv_title;
	private TextView tv_editText;
	private ClipboardManager cm;
	private PopupWindow window;
	/**
	 * Set by onPrimaryClipChanged and read by copy to choose which prompt and views are shown.
	 */
	private boolean websiteSuccess = true;
	private String text = "";

	public JianQieBanDialog(Context con, Activity activity) {
		this.context = con;
		this.activity = activity;
		cm = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// 截切板有变化
		if (cm != null) {
			cm.addPrimaryClipChangedListener(this);
		} else {
			Toast.makeText(context, "没有找到剪切板信息", Toast.LENGTH_SHORT).show();
		}
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.dialog_layout);
		// The back key cannot close it, so the two buttons end it.
		dialog.setCancelable(false);
		dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		setChiCun();

		queding = (TextView) dialog.findViewById(R.id.queding);
		hei = (ImageView) dialog.findViewById(R.id.hei);
		quxiao = (TextView) dialog.findViewById(R.id.quxiao);
		tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		tv_editText = (TextView) dialog.findViewById(R.id.editText1);
		// Runs only after the views are found, because copy writes to them.
		onPrimaryClipChanged();

		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the field again and strips all whitespace and any parenthesised text, as
				// onPrimaryClipChanged does.
				text = tv_editText.getText().toString().replaceAll("\\s*", "");
				text = text.replaceAll("\\(.*?\\)", "");
				L.e("text;------queding 返回信息------" + text);
				if (!text.equals("")) {
					dialogcallback.dialogdo(text);
					L.e("dialog点击后返回的数据信息text-----------" + text);
					dismiss();
				} else if (window == null) {
					dismiss();
					Intent intent = new Intent(activity, HomeActivity.class);
					activity.startActivity(intent);
				}
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// With a popup, cancel closes it and this dialog; without one, it opens
				// HomeActivity and finishes the host activity.
				if (window != null) {
					window.dismiss();
				} else {
					Intent intent = new Intent(activity, HomeActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}
		});
	}

	public void setWindow(PopupWindow window) {
		this.window = window;
	}

	// 把dialog设置尺寸
	private void setChiCun() {
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		dialogWindow.setAttributes(p);
	}

	/**
	 * 监听截切板的变化
	 */
	@Override
	public void onPrimaryClipChanged() {
		ClipData clipData = cm != null ? cm.getPrimaryClip() : null;
		if (null != clipData) {
			ClipData.Item item = clipData.getItemAt(0);
			CharSequence content = item.getText();
			// 非文本内容没有文字
			if (content != null) {
				// If the clip has no text, text keeps its earlier value, so a non-text clip reuses
				// the last text seen.
				text = content.toString();
			}

		}
		L.e("剪切板原始数据------" + text);

		if (!text.equals("")) {
			text = text.replaceAll("\\s*", "");
			text = text.replaceAll("\\(.*?\\)", "");
			L.e("text;------" + text);

			if (text.contains("https://")) {
				int index = text.indexOf("https://");
				text = text.substring(index, text.length());
				L.e("//剪切板上有内容并且是一个网址-----https----------" + text);
				if (!text.contains("https://")) {
					text = "https://" + text;
				}
				websiteSuccess = true;
			} else if (text.contains("http://")) {
				int index = text.indexOf("http://");
				text = text.substring(index, text.length());
				L.e("//剪切板上有内容并且是一个网址-----http----------" + text);
				if (!text.contains("http://")) {
					text = "http://" + text;
				}
				websiteSuccess = true;
			} else {
				websiteSuccess = false;
			}
		} else {
			websiteSuccess = false;
		}
		copy();

	}

	// 把数据复制到dialog
	private void copy() {
		if (websiteSuccess) {
			queding.setVisibility(View.VISIBLE);
			hei.setVisibility(View.VISIBLE);
			tv_title.setText("您粘贴板中有一条链接，是否收藏");
			tv_editText.setText(text);
		} else {
			// The field and confirm are hidden, leaving only cancel to close the dialog.
			tv_title.setText("请复制一条网址链接");
			tv_editText.setVisibility(View.GONE);
			queding.setVisibility(View.GONE);
			hei.setVisibility(View.GONE);
		}

	}

	// 把数据传出去
	public interface Dialogcallback {
		public void dialogdo(String text);
	}

	private Dialogcallback dialogcallback;

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public void show() {
		dialog.show();

	}

	public void hide() {
		dialog.hide();

	}

	public void dismiss() {
		dialog.dismiss();
	}

}
