/*
 * Collects an account name, a remark and a visibility choice, and hands them to a caller-set
 * callback when the confirm view is tapped. The constructor wires everything at once: authSelect
 * sets up the radio group and its default, text watchers keep account and remark in step with the
 * two fields, and both confirm and cancel dismiss the dialog. Callers may prefill the fields with
 * setEditText and must register a Dialogcallback before confirm is tapped.
 */
package com.evvivo.a36zhen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseDialog;
import com.evvivo.a36zhen.util.PathKey;

public class AddBeiZhuDialog extends BaseDialog {
	private Context context;
	private Activity activity;
	private Dialog dialog;

	/**
	 * Starts at the own-only level, so confirm sends a valid value even before the radio listener
	 * fires; the listener overwrites it on each change.
	 */
	private int auth = PathKey.Auth.ZIJIKEJIAN;
	private String account = "";
	private String remark = "";
	private EditText et_zhanghao;
	private EditText et_beizhu;

	public AddBeiZhuDialog(Context context, Activity activity) {
		super(context, activity, R.layout.addbeizhu_dialog_layout);
		this.activity = activity;
		this.context = context;
		initdata();
	}

	// 开始布局
	private void initdata() {

		// The base dialog must be fetched first, because every findViewById below goes through it.
		dialog = getDialog();
		authSelect();

		TextView queding = (TextView) dialog.findViewById(R.id.queding);
		TextView quxiao = (TextView) dialog.findViewById(R.id.quxiao);
		et_zhanghao = (EditText) dialog.findViewById(R.id.et_zhanghao);
		et_beizhu = (EditText) dialog.findViewById(R.id.et_beizhu);

		getEditText();

		quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// auth is sent as its decimal string; account and remark are the latest values
				// stored by the watchers or by setEditText.
				dialogcallback.dialogdo(true, String.valueOf(auth), account,
						remark);
				dialog.dismiss();
			}
		});
	}

	/**
	 * Setting the text also fires the watchers, which store the same values again, so the fields
	 * and the stored strings agree.
	 */
	public void setEditText(String account, String remark) {
		this.account = account;
		this.remark = remark;
		et_zhanghao.setText(account);
		et_beizhu.setText(remark);
	}
	// 获取EditText中的数据
	private void getEditText() {
		et_zhanghao.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Runs after each edit, so account holds the field's full current text, including
				// an empty string.
				account = String.valueOf(arg0);

			}
		});
		et_beizhu.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				remark = String.valueOf(arg0);

			}
		});
	}

	// 权限选择
	private void authSelect() {
		RadioGroup mRg = (RadioGroup) dialog.findViewById(R.id.rg);
		final RadioButton type_ziji = (RadioButton) dialog
				.findViewById(R.id.type_ziji);
		final RadioButton type_allpeople = (RadioButton) dialog
				.findViewById(R.id.type_allpeople);

		mRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.type_ziji:
					type_ziji.setTextColor(activity.getResources().getColor(
							R.color.xuanzhong));
					type_allpeople.setTextColor(activity.getResources()
							.getColor(R.color.type));
					auth = PathKey.Auth.ZIJIKEJIAN;
					break;
				case R.id.type_allpeople:
					type_allpeople.setTextColor(activity.getResources()
							.getColor(R.color.xuanzhong));
					type_ziji.setTextColor(activity.getResources().getColor(
							R.color.type));
					auth = PathKey.Auth.ALLPEOPLE;
					break;
				}
			}
		});

		// 默认设置，选中自己
		mRg.getChildAt(0).performClick();
	}

	// 把数据传出去
	public interface Dialogcallback {
		public void dialogdo(boolean isNext, String auth, String account,
				String remark);
	}

	private Dialogcallback dialogcallback;

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}
}
