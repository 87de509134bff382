/*
 * Shows a bottom-anchored list of one website's accounts fetched from the server. The constructor
 * first reads the stored user so its id is known, then builds the dialog and starts the download.
 * Only when the JSON arrives and parses does the code, on the handler's thread, size and show the
 * dialog and then fill the list. A row at the top opens BeiZhuActivity for a result and closes the
 * dialog. If the download yields null JSON, the dialog is not shown.
 */
package com.evvivo.a36zhen.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.BeiZhuActivity;
import com.evvivo.a36zhen.adapter.BeiZhuDialogAdapter;
import com.evvivo.a36zhen.bean.BeiZhuBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;

/**
 * @Description:打开一个显示账号列表的弹出框
 */
public class BeiZhuDialog {
	private Activity activity;
	private String websiteId;
	private Context context;
	private BeiZhuDialogAdapter adapter;
	private Window dialogWindow;
	/**
	 * Static, so every instance shares one Dialog; constructing a new BeiZhuDialog replaces the
	 * one that earlier instances refer to.
	 */
	private static Dialog dialog;
	/**
	 * Created on the constructing thread, so that thread's looper runs the posted view work;
	 * construct this class on the main thread.
	 */
	private Handler handler = new Handler();
	private static final int ADDBEIZHU = 1;
	private String token;
	private String user_id;
	private String time;
	private String sign;
	private BeiZhuBean beiZhuBean;
	private ListView lv_beizhu;

	public BeiZhuDialog(Activity activity, Context context, String website_id) {
		this.activity = activity;
		this.context = context;
		this.websiteId = website_id;
		// getUser must run before getDialog, because getData builds the request URL from user_id.
		getUser();
		getDialog();
	}

	// 获取dialog
	private void getDialog() {
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.beizhudialog_layout);
		dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		getData();
	}

	/*
	 * 通过dialog那到布局中的控件,并给控件赋值等操作
	 */
	private void getView() {
		TextView tv_add = (TextView) dialog.findViewById(R.id.tv_addBeiz);
		TextView qqkongjain = (TextView) dialog.findViewById(R.id.qqkongjain);
		Typeface iconfont = TypefaceUtil.getIconfont(activity.getAssets());
		tv_add.setTypeface(iconfont);
		qqkongjain.setTypeface(iconfont);
		RelativeLayout rl_beizhu = (RelativeLayout) dialog
				.findViewById(R.id.rl_beizhu);
		rl_beizhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BeiZhuActivity.class);
				intent.putExtra("websiteId", websiteId);
				// The result comes back to the host activity's onActivityResult under request code
				// ADDBEIZHU.
				activity.startActivityForResult(intent, ADDBEIZHU);
				dialog.dismiss();
			}
		});

		lv_beizhu = (ListView) dialog.findViewById(R.id.lv_beizhu);
		View headView = LayoutInflater.from(context).inflate(
				R.layout.beizhu_dialog_item_head_layout, null);
		TextView view = (TextView) headView.findViewById(R.id.tv_dialogFuzhi);
		view.setTypeface(iconfont);
		View footView = LayoutInflater.from(context).inflate(
				R.layout.choose_item_head, null);
		// Headers appear in the order added: a choose_item_head view first, then the copy header;
		// a second choose_item_head view becomes the footer.
		lv_beizhu.addHeaderView(footView);
		lv_beizhu.addHeaderView(headView);
		lv_beizhu.addFooterView(LayoutInflater.from(context).inflate(
				R.layout.choose_item_head, null));
		adapter = new BeiZhuDialogAdapter(context);
		adapter.setData(beiZhuBean);
		lv_beizhu.setAdapter(adapter);
	}

	// 获取服务器数据
	public void getData() {
		String requestUrl = String.format(
				"https://www.app-server.example/m/v1/web/account?website_id=%s&user_id=%s",
				websiteId, user_id);
		L.e("账号列表信息-----------" + requestUrl);
		DownUtil.downJSON(requestUrl, new DownUtil.OnDownListener() {

			@Override
			public void onDownSucc(String url, Object obj) {
				String json = (String) obj;
				if (null != json) {
					beiZhuBean = JsonUtil.getDialogList(json);
					// View work is posted to the handler so it runs on that thread; setChiCun
					// shows the dialog before getView fills the list.
					handler.post(new Runnable() {

						@Override
						public void run() {
							setChiCun();
							getView();
						}
					});
				}
			}
		});
	}

	// 设置dialog尺寸
	private void setChiCun() {
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// Height is set to the screen width as well, so the window is square: a 1080-pixel-wide
		// screen gives 1080 by 1080.
		p.height = d.getWidth();
		p.width = d.getWidth();
		dialogWindow.setAttributes(p);
		dialog.show();
	}

	public void getUser() {
		UserBean.UserEntity user = UserUtil.getuser(activity);
		token = user.getToken();
		user_id = String.valueOf(user.getId());
		time = DataUtil.getTime();
		sign = DataUtil.getSign(token);
	}
}
