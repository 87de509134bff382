/*
 * Builds the loading dialog with its animated image already running.
 */
package com.evvivo.a36zhen.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.evvivo.a36zhen.R;

/**
 * 加载中对话框: not cancelable by default, and not shown; callers show and dismiss it.
 */
public class MyProgressDialog {

	public static Dialog getProgressDialog(Context context) {
		Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.myprogressdialog_layout);
		dialog.setCancelable(false);
		ImageView img_loading = (ImageView) dialog.findViewById(R.id.img_loading);
		// The image's background must be an AnimationDrawable or this cast fails; starting it here
		// means the animation is already running when a caller shows the dialog.
		AnimationDrawable anim = (AnimationDrawable) img_loading.getBackground();
		anim.start();
		return dialog;
	}
}
