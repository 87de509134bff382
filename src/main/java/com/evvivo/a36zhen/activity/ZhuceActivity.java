/*
 * Runs the sign-up screen: it posts the typed name, email and password to the register endpoint
 * and, on success, logs in with the same email and password. Login stores the response and
 * credentials in the "USERBUNDLE" preferences and opens ChooseActivity. register() fills the email
 * and password fields that login() later reads, so login only works after a register call. UI work
 * from the network callbacks goes through myhandler, which is created along with the activity.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.MD5Util;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.umeng.analytics.MobclickAgent;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

//注册界面
public class ZhuceActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set from the inputs in register(); login() reads email and password from here rather than
	 * from the views.
	 */
	private String name;
	/**
	 * Created when the activity is constructed, so posted runnables run on the thread that built
	 * the activity.
	 */
	private Handler myhandler = new Handler();
	private TextInputLayout user_name, user_password, user_email;
	private TextView tv_finish, tv_back;
	private String email;
	private String password;
	/**
	 * Sent to ChooseActivity as the "join" extra.
	 */
	private String join = "join";

	@Override
	protected int getContentResid() {
		return R.layout.zhuce_activity_layout;
	}

	@Override
	protected void init() {
		super.init();
		// Records a "register" event with Umeng analytics each time the screen is set up.
		MobclickAgent.onEvent(this,"register");
		Typeface iconfont=TypefaceUtil.getIconfont(getAssets());
		user_name = (TextInputLayout) findViewById(R.id.user_name);
		user_password = (TextInputLayout) findViewById(R.id.user_password);
		user_email = (TextInputLayout) findViewById(R.id.user_email);
		tv_finish = (TextView) findViewById(R.id.tv_finish);
		tv_finish.setOnClickListener(this);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(this);
		// The back text uses the icon font from assets so its glyph draws as an icon.
		tv_back.setTypeface(iconfont);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_finish:
			register();
			break;

		}

	}

	// 注册方法 注册成功后自动登录
	private void register() {
		// Values are sent exactly as typed, with no checks here. An empty field goes out as an
		// empty string, and the server's msg is what the user sees.
		name = user_name.getEditText().getText().toString();
		email = user_email.getEditText().getText().toString();
		password = user_password.getEditText().getText().toString();
		FormBody formBody = new FormBody.Builder().add("name", name)
				.add("email", email).add("password", password).build();
		PostUtil.postJson(formBody,
				"https://www.app.example/m/v1/doRegister",
				new PostUtil.OnPostDownListener() {

					@Override
					public void onDownSuccess(String json) {
						// A null response is dropped with no feedback to the user.
						if (json != null) {
							try {
								// getString throws if "success" or "msg" is missing. The catch
								// below only prints the trace, so the user sees nothing.
								JSONObject jsonObject = new JSONObject(json);
								final String success = jsonObject
										.getString("success");
								final String msg = jsonObject
										.getString("msg");
								// Compared as text. In org.json, getString also returns "true" for
								// a boolean true value.
								if ("true".equals(success)) {
									myhandler.post(new Runnable() {
										public void run() {
											// Signs the analytics profile in with the email as the
											// account id.
											MobclickAgent.onProfileSignIn(email);
											Toast.makeText(
													ZhuceActivity.this,
													msg + "，三秒后自动跳转",
													Toast.LENGTH_SHORT).show();
										}
									});
									
									
									// The sleep runs on its own thread so the UI is not blocked
									// while the toast shows. The work after it is posted back
									// through myhandler.
									new Thread(new Runnable() {
										public void run() {
											SystemClock.sleep(1000);
											myhandler.post(new Runnable() {
												public void run() {
													// The "realse" broadcast is sent before the login
													// request starts.
													sendBroadcast(new Intent().setAction("realse"));
													login();
												}
											});
										}
									}).start();
								} else {
									myhandler.post(new Runnable() {
										public void run() {
											Toast.makeText(ZhuceActivity.this,
													msg, Toast.LENGTH_SHORT)
													.show();
										}
									});
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				});
	}

	//注册完成后登陆
	private void login() {
		// Reuses the email and password fields captured by register().
		FormBody formBody = new FormBody.Builder().add("email", email)
				.add("password", password).build();

		PostUtil.postJson(formBody,
				"https://www.app.example/m/v1/doLogin",
				new PostUtil.OnPostDownListener() {

					@Override
					public void onDownSuccess(final String json) {
						if (json != null) {
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								String success = jsonObject
										.getString("success");
								if ("true".equals(success)) {
									// On success the raw login JSON is saved under "user", the
									// email under "username", and the MD5 of the password under
									// "passsword".
									SharedPreferences mySharedPreferences = getSharedPreferences(
											"USERBUNDLE", MODE_PRIVATE);
									SharedPreferences.Editor editor = mySharedPreferences
											.edit();
									editor.putString("user", json);
									editor.putString("username", email);
									editor.putString("passsword", MD5Util.getStringMD5(password));
									// commit() writes synchronously, so the values are stored
									// before ChooseActivity is started below. A failed login gets
									// no message.
									editor.commit();

									Intent intent = new Intent(
											ZhuceActivity.this,
											ChooseActivity.class);
									intent.putExtra("email", email);
									intent.putExtra("password", password);
									
									L.e("intent-------email--------"+email);
									intent.putExtra("join", join);
									startActivity(intent);
									// Closes the sign-up screen so that Back from ChooseActivity
									// does not return here.
									finish();
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

					}
				});

	}
}
