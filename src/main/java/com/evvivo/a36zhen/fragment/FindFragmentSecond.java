/*
 * Fragment that runs a search for a text value and fills two linear layouts, one with matching
 * favorite teams and one with matching websites, each with a header, rows and a "more" footer. The
 * host is expected to call setType, then setText: setText stores the value and calls getFindNews,
 * which posts the search and hands the reply to useJson on the handler. useJson parses it into
 * seachBean, and setView rebuilds both layouts from it. A receiver registered in getContentResid
 * re-runs the search on "sousuorefresh" and clears the layouts on "removeAllView". Row and button
 * clicks open other activities or send follow and website requests, using the credentials gathered
 * by getUser.
 */
package com.evvivo.a36zhen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.MoreFavorityActivity;
import com.evvivo.a36zhen.activity.MoreWebActivity;
import com.evvivo.a36zhen.activity.SouSuoActivityTwo;
import com.evvivo.a36zhen.activity.WebViewActivity;
import com.evvivo.a36zhen.activity.XinJianFavoriteActivity;
import com.evvivo.a36zhen.adapter.LvSeachAdapter;
import com.evvivo.a36zhen.base.BaseFragment;
import com.evvivo.a36zhen.bean.SeachBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.ItemClickUtil;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.XCRoundRectImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFragmentSecond extends BaseFragment {

	private LvSeachAdapter adapter;
	private ListView lv_seach;
	private LinearLayout linshoucang;
	private LinearLayout linweb;
	/**
	 * Bound to the looper of the thread that creates the fragment; network callbacks post their UI
	 * work through it.
	 */
	private Handler handler = new Handler();
	private SeachBean seachBean;
	private List<SeachBean.TeamListBean> team_list;
	private List<SeachBean.WebsiteListBean> website_list;
	private View hei_view;
	private View xg_favorite_view;
	private View more_favority_view;
	private View xg_website_view;
	private View more_website_view;
	private View none_news_view;
	private View find_foot;
	private String user_id;
	private String token;
	private String time;
	private String sign;
	private String status;
	private LinearLayout ll_find_foot;
	private RelativeLayout rl_find;
	private TextView tv_foot_find;
	private TextView tv_none_find;
	/**
	 * value, type and none_view start empty. An empty type stops getFindNews from sending
	 * anything, and an empty none_view hides every search footer.
	 */
	private String value = "";
	private String type = "";
	private String none_view = "";
	private MyReceiver myReceiver;

	public static FindFragmentSecond newInstance() {
		Bundle args = new Bundle();
		FindFragmentSecond fragment = new FindFragmentSecond();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getContentResid() {
		// Credentials are read before any click handler needs them, and the receiver is registered
		// here and released again in onDestroy.
		getUser();
		IntentFilter filter = new IntentFilter();
		filter.addAction("sousuorefresh");
		filter.addAction("removeAllView");
		myReceiver = new MyReceiver();
		getActivity().registerReceiver(myReceiver, filter);
		return R.layout.fragment_find_layout;
	}

	@Override
	protected void init(View view) {
		MobclickAgent.onEvent(getActivity(), "findFavoriteAndWebsite");
		linshoucang = (LinearLayout) view.findViewById(R.id.linshoucang);
		linweb = (LinearLayout) view.findViewById(R.id.linweb);
	}

	public void setView() {
		// Clearing first matters because setView runs again after every search and refresh
		// broadcast; getEveryView then inflates fresh header and footer views, since a view still
		// attached to a parent cannot be added again.
		linshoucang.removeAllViews();//先移除所有的view
		linweb.removeAllViews();
		getEveryView();
		team_list = seachBean.getTeam_list();
		website_list = seachBean.getWebsite_list();
		L.e("team_list.size()----------" + team_list.size() + "---------------" + "website_list.size()------------------" + website_list.size());
		// The four branches cover every empty/non-empty combination; for example, 2 teams and 0
		// websites give the team block plus, on the inner search type, find_foot appended to
		// linshoucang.
		if ((team_list.size() != 0) && (website_list.size() == 0)) {
			addTeamView();//只有收藏
			if (!none_view.equals("")) {//如果是搜索页面
				if (none_view.equals(PathKey.Authority.NEIBUSEACH)) {
					linshoucang.addView(find_foot);
				}
			}
		} else if ((team_list.size() == 0) && (website_list.size() != 0)) {
			//只有官网收藏
			addWebView();
			if (!none_view.equals("")) {//如果是搜索页面
				if (none_view.equals(PathKey.Authority.NEIBUSEACH)) {
					linweb.addView(find_foot);
				}
			}
		} else if ((team_list.size() != 0) && (website_list.size() != 0)) {
			//有收藏和网站收藏
			addTeamView();
			// The separator is added only when both sections are shown, between the team block and
			// the website block.
			linshoucang.addView(hei_view);
			addWebView();
			L.e("none_view---------" + none_view);
			if (!none_view.equals("")) {//如果是搜索页面
				if (none_view.equals(PathKey.Authority.NEIBUSEACH)) {
					linweb.addView(find_foot);
				}
			}
		} else if ((team_list.size() == 0) && (website_list.size() == 0)) {
			// When both lists are empty, the footer row inside none_news_view is shown only for
			// the NEIBUSEACH type.
			if (!none_view.equals("") && none_view.equals(PathKey.Authority.NEIBUSEACH)) {//如果是搜索页面
				ll_find_foot.setVisibility(View.VISIBLE);
			} else {
				ll_find_foot.setVisibility(View.GONE);
			}
			linshoucang.addView(none_news_view);
		}
	}

	private void addWebView() {
		// Builds the website block as header, one inflated row per entry, then the "more" view.
		linweb.addView(xg_website_view);
		for (int i = 0; i < website_list.size(); i++) {
			View web_view = LayoutInflater.from(getContext()).inflate(R.layout.lv_home_item_layout, null);
			TextView tv_home_title = (TextView) web_view.findViewById(R.id.tv_home_title);
			TextView tv_home_content = (TextView) web_view.findViewById(R.id.tv_home_content);
			// The index is captured for the click; startWebsite reads website_list at click time,
			// so it indexes the list of the latest search.
			final int finalI = i;
			web_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startWebsite(finalI);
				}
			});
			linweb.addView(web_view);
			String website_name = website_list.get(i).getWebsite_name();
			tv_home_title.setText(website_name);
			String show_name = website_list.get(i).getShow_name();
			tv_home_content.setText("来源： " + show_name);
		}
		linweb.addView(more_website_view);
		more_website_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMoreWebsite();
			}
		});
	}

	/**
	 * The same string drives both fields: type is sent with the search and the "more" screens, and
	 * none_view picks which footer setView adds.
	 */
	public void setType(String type) {
		none_view = type;
		this.type = type;
	}

	private void getMoreWebsite() {
		Intent intent = new Intent(getActivity(), MoreWebActivity.class);
		intent.putExtra("value", value);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void addTeamView() {
		linshoucang.addView(xg_favorite_view);
		for (int i = 0; i < team_list.size(); i++) {
			View team_view = LayoutInflater.from(getContext()).inflate(R.layout.sousuoadapter_item_layout, null);
			XCRoundRectImageView img_head = (XCRoundRectImageView) team_view.findViewById(R.id.imageView7);
			// Each team row's avatar gets corners rounded with a radius of 20.
			img_head.setRoundPx(20);
			TextView tv_title = (TextView) team_view.findViewById(R.id.textView4);
			TextView tv_chuangjian = (TextView) team_view.findViewById(R.id.tv_chuangjian);
			TextView tv_description = (TextView) team_view.findViewById(R.id.tv_description);
			final TextView tv_guanzhu = (TextView) team_view.findViewById(R.id.tv_guanzhu);
			final int finalI = i;
			team_view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startTeam(finalI);
				}
			});
			// Sets the follow button's initial label and background from member_status.
			setColor(tv_guanzhu, i);
			tv_guanzhu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// member_status is read again at click time, so once a successful follow sets
					// it to 3, later clicks send nothing; only statuses 0 and 4 send a request.
					int member_status = team_list.get(finalI).getMember_status();
					if (member_status == 0 || member_status == 4) {
						int team_id = team_list.get(finalI).getId();
						L.e("id-----------------" + team_id);
						// Reuses the token, time and sign captured once in getUser, and status is
						// always "3", so every follow request made by this fragment carries the
						// same time and sign.
						String str = String.format("https://www.findapp.example/m/v1/team/changeMemberStatus?token=%s&user_id=%s&time=%s&sign=%s&team_id=%d&status=%s",
								token, user_id, time, sign, team_id, status);
						L.e("SouSuoActivity---onClick---str--关注按钮的点击事件-------team_id=" + team_id);
						getSuccess(str, tv_guanzhu, team_list.get(finalI));
					}
				}
			});
			linshoucang.addView(team_view);

			// The same drawable serves as placeholder and error image, so a missing or failing URL
			// leaves that picture.
			String picture_img_url = team_list.get(i).getPicture_img_url();
			Picasso.with(getContext())
					.load(picture_img_url)
					.placeholder(R.drawable.weixin)
					.error(R.drawable.weixin)
					.into(img_head);
			tv_title.setText(team_list.get(i).getShow_name());
			// With user_name "u1" and fans_num 12, this reads "u1 创建 · 12人 关注".
			tv_chuangjian.setText(team_list.get(i).getUser_name() + " 创建 · " + team_list.get(i).getFans_num() + "人 关注");
			tv_description.setText(team_list.get(i).getDescription());
		}
		linshoucang.addView(more_favority_view);
		more_favority_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getMoreFavority();
			}
		});
	}

	private void getMoreFavority() {
		Intent intent = new Intent(getActivity(), MoreFavorityActivity.class);
		intent.putExtra("value", value);
		intent.putExtra("type", type);
		startActivity(intent);
	}

	private void startWebsite(int i) {
		// Posts the website id with user_id, and the raw response body is passed on unparsed as
		// the "webview" extra.
		String website_id = String.valueOf(website_list.get(i).getId());
		FormBody formBody = new FormBody.Builder()
				.add("website_id", website_id)
				.add("user_id", user_id)
				.build();
		L.e("website_id---------------------------------" + website_id);
		Call call = PostUtil.post(formBody, "https://www.findapp.example/m/v1/web");
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// OkHttp calls onFailure off the main thread, so the toast is posted to the
				// handler and skipped once the fragment has no activity.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "请检查网络连接", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read before the activity check, and the activity is started straight
				// from the OkHttp callback thread.
				String json = response.body().string();
				if (getActivity() == null) {
					return;
				}
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("webview", json);
				startActivity(intent);
			}
		});
	}

	private void startTeam(int i) {
		// ItemClickUtil receives the whole team list and chooses the target screen from the entry
		// at index i.
		ItemClickUtil itemUtil = new ItemClickUtil(getActivity());
		itemUtil.setSeachBeanData(team_list);
		itemUtil.startIntent(getActivity(), i);
	}

	private void setColor(TextView tv_guanzhu, int i) {
		int memberStatus = team_list.get(i).getMember_status();
		// Statuses 0 and 4 show the active "关注" style, while 2, 1 and 3 show "已加入", "申请中" and
		// "已关注" in the pressed style; any other value keeps the layout's own text and background.
		if (memberStatus == 0 || memberStatus == 4) {
			tv_guanzhu.setText("关注");
			tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_up);
		} else if (memberStatus == 2) {
			tv_guanzhu.setText("已加入");
			tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);
		} else if (memberStatus == 1) {
			tv_guanzhu.setText("申请中");
			tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);
		} else if (memberStatus == 3) {
			tv_guanzhu.setText("已关注");
			tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);
		}
	}

	public void getUser() {
		// time and sign are computed once here, not per request, and token/user_id come from the
		// stored user.
		UserBean.UserEntity user = UserUtil.getuser(getActivity());
		token = user.getToken();
		user_id = String.valueOf(user.getId());
		time = DataUtil.getTime();
		sign = DataUtil.getSign(token);
		// The status sent with follow requests is fixed at 3, the same value set locally on the
		// bean after a successful follow.
		status = String.valueOf(3);
	}

	private void getSuccess(String url, final TextView tv_guanzhu, final SeachBean.TeamListBean team) {
		DownUtil.downJSON(url, new DownUtil.OnDownListener() {
			@Override
			public void onDownSucc(String path, Object object) {
				String json = (String) object;
				// A null reply is ignored without feedback, and a reply without a boolean
				// "success" only prints the exception.
				if (json != null) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							// Updating the bean in memory keeps later clicks on this row from
							// re-sending; the "refresh" broadcast tells other receivers that
							// follow state changed.
							team.setMember_status(3);
							Intent intent = new Intent();
							intent.setAction("refresh");
							tv_guanzhu.getContext().sendBroadcast(intent);
							tv_guanzhu.setText("已关注");
							tv_guanzhu.setBackgroundResource(R.drawable.guanzhu_shape_down);
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(tv_guanzhu.getContext(), "关注成功", Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							handler.post(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(tv_guanzhu.getContext(), "关注失败", Toast.LENGTH_SHORT).show();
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

	private void getEveryView() {
		// Each view is inflated with no parent and replaces the one from the previous setView,
		// which was already removed from the layouts.
		hei_view = LayoutInflater.from(getContext()).inflate(R.layout.seach_hei_layout, null);
		xg_favorite_view = LayoutInflater.from(getContext()).inflate(R.layout.seach_xiangguan, null);
		more_favority_view = LayoutInflater.from(getContext()).inflate(R.layout.more_favority_layout, null);
		xg_website_view = LayoutInflater.from(getContext()).inflate(R.layout.seach_xg_website, null);
		more_website_view = LayoutInflater.from(getContext()).inflate(R.layout.more_website_layout, null);
		none_news_view = LayoutInflater.from(getContext()).inflate(R.layout.sousuo_activity_noneview_layout, null);
		find_foot = LayoutInflater.from(getContext()).inflate(R.layout.find_foot_layout, null);
		// Must follow the inflations above, because it looks up children of those new views.
		initFooterViews();
	}

	/**
	 * 管理底部View
	 */
	private void initFooterViews() {
		TextView tv_img_right = (TextView) more_favority_view.findViewById(R.id.tv_img_right);
		TextView tv_img_find = (TextView) more_favority_view.findViewById(R.id.tv_img_find);
		tv_img_right.setTypeface(TypefaceUtil.getIconfont(getActivity().getAssets()));
		tv_img_find.setTypeface(TypefaceUtil.getIconfont(getActivity().getAssets()));

		TextView tv_img_web_right = (TextView) more_website_view.findViewById(R.id.tv_img_right);
		TextView tv_img_web_find = (TextView) more_website_view.findViewById(R.id.tv_img_find);
		tv_img_web_right.setTypeface(TypefaceUtil.getIconfont(getActivity().getAssets()));
		tv_img_web_find.setTypeface(TypefaceUtil.getIconfont(getActivity().getAssets()));

		// ll_find_foot is kept as a field so setView can toggle it after this method returns.
		ll_find_foot = (LinearLayout) none_news_view.findViewById(R.id.ll_find_foot);
		tv_none_find = (TextView) none_news_view.findViewById(R.id.tv_find);
		// Both footer texts show value as it stood when setView ran, which is the value of the
		// search being shown.
		tv_none_find.setText(value);
		TextView tv_img_none_find = (TextView) none_news_view.findViewById(R.id.tv_img_find);
		tv_img_none_find.setTypeface(TypefaceUtil.getIconfont(getActivity().getAssets()));
		TextView tv_xinjian = (TextView) none_news_view.findViewById(R.id.tv_xinjian);
		tv_xinjian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newFavority();
			}
		});

		// Tapping the search footer opens the global search screen for the same value.
		rl_find = (RelativeLayout) find_foot.findViewById(R.id.rl_find_foot);
		rl_find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startFindFragment();
			}
		});
		tv_foot_find = (TextView) find_foot.findViewById(R.id.tv_find);
		tv_foot_find.setText(value);
		TextView tv_img_foot_find = (TextView) find_foot.findViewById(R.id.tv_img_find);
		tv_img_foot_find.setTypeface(TypefaceUtil.getIconfont(getActivity().getAssets()));
	}


	private void startFindFragment() {
		Intent intent = new Intent(getActivity(), SouSuoActivityTwo.class);
		// Always switches to the QUANJUSEACH type, whatever type this fragment was given.
		intent.putExtra("type", PathKey.Authority.QUANJUSEACH);
		intent.putExtra("value", value);
		intent.putExtra("seach", "seachFrom");
		startActivity(intent);
	}

	/**
	 * Tapping the empty-result action opens the screen for creating a new favorite.
	 */
	private void newFavority() {
		getActivity().startActivity(new Intent(getActivity(), XinJianFavoriteActivity.class));
	}

	public void setText(String value) {
		L.e("FindFragmentSecond------------value-------------" + value);
		// An empty value is ignored and the previous value kept; a null value would throw here, so
		// callers must pass a non-null string.
		if (!value.equals("")) {
			this.value = value;
			getFindNews(value);
		}
	}

	/**
	 * Overrides the user_id read in getUser; searches and website requests use whichever was set
	 * last.
	 */
	public void setUserId(String user_id) {
		this.user_id = user_id;
		L.e("user_id-------------" + user_id);
	}

	private void getFindNews(String value) {
		// Without a prior setType nothing is sent, so setType must come before setText.
		if (!type.equals("")) {
			if (value != null && user_id != null && type != null) {
				FormBody formBody = new FormBody.Builder()
						.add("value", value)
						.add("user_id", user_id)
						.add("type", type)
						.build();
				PostUtil.postJson(formBody, "https://www.findapp.example/m/v1/search", new PostUtil.OnPostDownListener() {
					@Override
					public void onDownSuccess(final String json) {
						// The reply is handed to the handler, and useJson is skipped once the
						// fragment has lost its context.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (json != null && getContext() != null) {
									useJson(json);
								}
							}
						});
					}
				});
			}
		}
	}

	/**
	 * Each reply replaces seachBean completely, and setView redraws both lists from it.
	 */
	public void useJson(String json) {
		seachBean = JsonUtil.getSeachBean(json);
		setView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in getContentResid, using the activity it was
		// registered with.
		getActivity().unregisterReceiver(myReceiver);
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-runs the search with the stored value and type, bypassing setText's empty check,
			// so an empty value is sent as-is when type is set.
			if (intent.getAction().equals("sousuorefresh")) {
				getFindNews(value);
			}
			// Only the two containers are cleared; seachBean and the lists stay, and the next
			// setView rebuilds them.
			if (intent.getAction().equals("removeAllView")) {
				L.e("333333333removeAllView");
				linshoucang.removeAllViews();//先移除所有的view
				linweb.removeAllViews();
			}
		}
	}

	private EditText seach;

	public void setSeachView(EditText seach) {
		this.seach = seach;
	}
}
