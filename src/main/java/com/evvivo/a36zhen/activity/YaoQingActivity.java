/*
 * Runs the settings screen for one shared favorites folder (a "team") as seen by the current
 * member. init parses the team and member from the "json" extra, and getFbc binds the views.
 * zhanShi then shows or hides rows from the member status, the admin flag, the "stringStatus"
 * extra, the vip level, the auth status and the push flag. getUser_2 loads the credentials, which
 * favorityToTop, quXiaoGuanZhu and isOnOff put into their server requests. Click handlers either
 * open child screens for a result (FINISH, NAME) or call the server and broadcast actions such as
 * "totop", "finish", "refresh", "checkedOn" and "checkedOff" to other screens.
 */
package com.evvivo.a36zhen.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseActivity;
import com.evvivo.a36zhen.bean.JpushTagBean;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.bean.YaoQingBean;
import com.evvivo.a36zhen.dialog.DeleteDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.GetFavorityList;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import okhttp3.FormBody;

public class YaoQingActivity extends BaseActivity implements View.OnClickListener
{
	private TextView qqkongjian;
	private TextView tv_back;
	private RelativeLayout rl_qqkongjian;
	private RelativeLayout rl_nameList;
	private TextView renshu;
	private TextView tv_img_chengyuan;
	private RelativeLayout mingcheng;
	private TextView tv_mingcheng;
	private TextView tv_tuichu;
	private RelativeLayout quxiaoguanzhu;
	private View quxiaoguanzhuView;
	/**
	 * Parsed from the "json" extra in init and read by most handlers afterwards, so init must have
	 * run before any click.
	 */
	private YaoQingBean.MemberBean member;
	private UserBean.UserEntity user;
	private YaoQingBean.TeamBean team;
	/**
	 * The value 1 marks the member as admin; together with memstatus it decides between
	 * dissolving, exiting and unfollowing.
	 */
	private int is_team_admin;
	private TextView tv_img_up;
	private RelativeLayout rl_vip_up;
	private Handler handler=new Handler();
	private TextView tv_to_top;
	private RelativeLayout rl_to_top;
	/**
	 * Taken from the "stringStatus" extra; the value "2" hides the to-top and switch rows, keeps
	 * the dissolve option from showing and blocks renaming.
	 */
	private String stringStatus;
	/**
	 * The member status as a string; only "2" and "3" enable the leave row, the rename and the
	 * leave requests.
	 */
	private String memstatus;
	/**
	 * Request codes shared by startActivityForResult and onActivityResult.
	 */
	public final int FINISH = 1;
	public final int NAME = 2;
	private View hei1;
	private View hei2;
	private View hei3;
	/**
	 * token, user_id, time and sign are filled once by getUser_2, so every request made from this
	 * screen reuses the same time and sign.
	 */
	private String token;
	private String user_id;
	private String time;
	private String sign;
	private String str;
	private int member_id;
	private ToggleButton btn_togBtn;
	private boolean btn_check=false;
	private RelativeLayout rl_switch;
	/**
	 * Used only as the "time" form field in isOnOff; the GET URLs use time instead.
	 */
	private String signtime;

	@Override
	protected int getContentResid()
	{
		return R.layout.yaoqing_layout;
	}

	@Override
	protected void init()
	{

		// Order matters: getFbc binds tv_mingcheng and the views that zhanShi changes, so it must
		// run before both.
		super.init();

		MobclickAgent.onEvent(this, "Invitation");
		getFbc();
		renshu = (TextView) findViewById(R.id.renshu);
		renshu.setText(getIntent().getStringExtra("fans_num"));
		String json = getIntent().getStringExtra("json");
		team = JsonUtil.getTeam(json);
		member = JsonUtil.getMem(json);
		// getMem must return a member here, since its fields are read without a null check.
		is_team_admin = member.getIs_team_admin();
		member_id=member.getId();
		memstatus = String.valueOf(member.getStatus());
		L.e("is_team_admin----------------" + is_team_admin+"------------status-------------"+memstatus);
		tv_mingcheng.setText(team.getShow_name());
		zhanShi();
		// Credentials are loaded after the views are set up, before any click can start a request.
		getUser_2();
		L.e("mem = JsonUtil.getMem(json);-----------------" + member+"------------------status-0----------()"+memstatus);
		L.e("team = JsonUtil.getTeam(json);-----------------" + team);

	}

	/** 初始化控件的方法 **/
	private void getFbc()
	{
		Typeface iconfont = TypefaceUtil.getIconfont(getAssets());
		qqkongjian = (TextView) findViewById(R.id.qqkongjain);
		tv_img_chengyuan = (TextView) findViewById(R.id.tv_img_chengyuan);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_tuichu = (TextView) findViewById(R.id.tv_tuichu);
		tv_img_up = (TextView) findViewById(R.id.tv_img_vip_up);
		tv_to_top = (TextView) findViewById(R.id.tv_to_top);
		tv_back.setTypeface(iconfont);
		qqkongjian.setTypeface(iconfont);
		tv_img_chengyuan.setTypeface(iconfont);
		tv_img_up.setTypeface(iconfont);
		tv_to_top.setTypeface(iconfont);
		tv_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		rl_qqkongjian = (RelativeLayout) findViewById(R.id.rl_qqkongjian);
		rl_nameList = (RelativeLayout) findViewById(R.id.rl_nameList);
		mingcheng = (RelativeLayout) findViewById(R.id.mingcheng);
		rl_vip_up = (RelativeLayout) findViewById(R.id.rl_vip_up);
		rl_to_top = (RelativeLayout) findViewById(R.id.rl_to_top);
		rl_switch=(RelativeLayout)findViewById(R.id.rl_switch);
		btn_togBtn=(ToggleButton)findViewById(R.id.btn_togBtn);
		quxiaoguanzhuView = findViewById(R.id.quxiaoguanzhu);
		hei1 = findViewById(R.id.img_hei1);
		hei2 = findViewById(R.id.img_hei2);
		hei3 = findViewById(R.id.img_hei3);
		tv_mingcheng = (TextView) findViewById(R.id.tv_mingcheng);
		// The "stringStatus" extra must be present, because equals is called on it directly.
		stringStatus = getIntent().getStringExtra("stringStatus");
		if (stringStatus.equals("2"))
		{
			rl_to_top.setVisibility(View.GONE);
			rl_switch.setVisibility(View.GONE);
		}

		rl_qqkongjian.setOnClickListener(this);
		rl_nameList.setOnClickListener(this);
		mingcheng.setOnClickListener(this);
		rl_to_top.setOnClickListener(this);
		btn_togBtn.setOnClickListener(this);

		// Both rows start hidden; zhanShi shows them again only when the vip level or the auth
		// status allows.
		rl_vip_up.setVisibility(View.GONE);
		rl_switch.setVisibility(View.GONE);
	}

	/**
	 * Sets the label and visibility of the leave row: "3" gives unfollow with hei3 hidden, "2" for
	 * a non-admin gives exit, "2" for an admin gives dissolve unless stringStatus is "2", and
	 * anything else hides the row and its separators without a listener. Example: status "2",
	 * admin 1, stringStatus "2" leaves the row hidden.
	 */
	public void zhanShi()
	{
		// 如果自己是3,状态显示为取消关注
		if (memstatus.equals("3"))
		{
			tv_tuichu.setText("取消关注");
			quxiaoguanzhuView.setVisibility(View.VISIBLE);
			hei1.setVisibility(View.VISIBLE);
			hei2.setVisibility(View.VISIBLE);
			hei3.setVisibility(View.VISIBLE);
			hei3.setVisibility(View.GONE);
			quxiaoguanzhu = (RelativeLayout) quxiaoguanzhuView.findViewById(R.id.quxiaoguanzhu);
			quxiaoguanzhu.setOnClickListener(this);

		} else if (memstatus.equals("2") && is_team_admin != 1)
		{

			tv_tuichu.setText("退出");
			quxiaoguanzhuView.setVisibility(View.VISIBLE);
			hei1.setVisibility(View.VISIBLE);
			hei2.setVisibility(View.VISIBLE);
			hei3.setVisibility(View.VISIBLE);
			quxiaoguanzhu = (RelativeLayout) quxiaoguanzhuView.findViewById(R.id.quxiaoguanzhu);
			quxiaoguanzhu.setOnClickListener(this);

		} else if (memstatus.equals("2") && is_team_admin == 1 && !stringStatus.equals("2"))
		{
			tv_tuichu.setText("解散收藏夹");
			quxiaoguanzhuView.setVisibility(View.VISIBLE);
			hei1.setVisibility(View.VISIBLE);
			hei2.setVisibility(View.VISIBLE);
			hei3.setVisibility(View.VISIBLE);
			quxiaoguanzhu = (RelativeLayout) quxiaoguanzhuView.findViewById(R.id.quxiaoguanzhu);
			quxiaoguanzhu.setOnClickListener(this);
		} else
		{
			quxiaoguanzhuView.setVisibility(View.GONE);
			hei1.setVisibility(View.GONE);
			hei2.setVisibility(View.GONE);
			hei3.setVisibility(View.GONE);
		}
		// Only a vip level of exactly 1 shows the upgrade row and attaches its listener.
		int vip_level = team.getVip_level();
		if (vip_level != -1 && vip_level == 1)
		{
			rl_vip_up.setVisibility(View.VISIBLE);
			rl_vip_up.setOnClickListener(this);
		} else
		{
			rl_vip_up.setVisibility(View.GONE);
		}

		int auth_status = team.getAuth_status();

		// 1 shows the push switch and 2 hides it; any other value leaves it hidden, as getFbc set
		// it.
		if (auth_status == 1)
		{
			rl_switch.setVisibility(View.VISIBLE);
			
		}
		else if (auth_status == 2)
		{
			rl_switch.setVisibility(View.GONE);
			
		}
		
		// The push flag comes from a separate serializable "member" extra, not from the json; that
		// extra must be present. Values other than 1 or 0 leave the toggle unchanged.
		YaoQingBean.MemberBean memb=(YaoQingBean.MemberBean) getIntent().getSerializableExtra("member");
		int push_msg = memb.getPush_msg();
		
		if (push_msg==1)
		{
			btn_togBtn.setChecked(true);
		}
		else if (push_msg==0)
		{
			btn_togBtn.setChecked(false);
		}
		

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.rl_qqkongjian:
				showShare();
				break;
			case R.id.rl_nameList:
				Intent intentCY = new Intent(this, ChengYuanActivity.class);
				intentCY.putExtra("activity", "intentCY");
				startIntent(intentCY);
				break;
			case R.id.mingcheng:
				L.e("YaoQingActivity---------------status------------"+memstatus);
				// Renaming opens only for status "2" when stringStatus is not "2"; the new name
				// comes back through the NAME result.
				if (memstatus.equals("2") && !stringStatus.equals("2"))
				{
					Intent intentName = new Intent(this, NiChengActivity.class);
					intentName.putExtra("name", team.getShow_name());
					String team_id = String.valueOf(team.getId());
					intentName.putExtra("team_id", team_id);
					intentName.putExtra("member", member);
					startActivityForResult(intentName, NAME);
				}
				break;
			case R.id.rl_vip_up:
				Intent intent2 = new Intent(this, FavoriteUpGradeActivity.class);
				startIntent(intent2);
				break;
			case R.id.rl_to_top:
				// The callback calls favorityToTop only when the dialog reports true.
				final DeleteDialog topDialog = new DeleteDialog(this, this);
				topDialog.settext("确定将该收藏夹置顶？");
				topDialog.setDialogCallback(new DeleteDialog.Dialogcallback()
				{

					@Override
					public void dialogdo(boolean type)
					{
						if (type)
						{
							favorityToTop();
						}

					}
				});
				break;
			// When the click is delivered the ToggleButton already holds its new state, so
			// isChecked gives the value to send (1 or 0). The same intent is broadcast and set as
			// this screen's result.
			case R.id.btn_togBtn:
				Intent intent1=new Intent();
				if (btn_togBtn.isChecked())
				{
					isOnOff(String.valueOf(1));
					intent1.setAction("checkedOn");
				}
				else if (!btn_togBtn.isChecked())
				{
					isOnOff(String.valueOf(0));
					intent1.setAction("checkedOff");
				}
				sendBroadcast(intent1);
				setResult(RESULT_OK, intent1);
				L.e("ChangeChecked------广播发送成功");
				break;
			case R.id.quxiaoguanzhu:
				final DeleteDialog deleteDialog = new DeleteDialog(this, this);
				// The prompt text is chosen to match the action that quXiaoGuanZhu will perform.
				setText(deleteDialog);
				deleteDialog.setDialogCallback(new DeleteDialog.Dialogcallback()
				{

					@Override
					public void dialogdo(boolean type)
					{
						if (type)
						{
							quXiaoGuanZhu();
						}

					}
				});
				break;
			default:
				break;
		}

	}

	/**
	 * 设置收藏夹置顶
	 */
	private void favorityToTop()
	{
		// Requests the top position by member_id. A null body or an unsuccessful reply does
		// nothing. On success the toast and the "totop" broadcast are posted through handler,
		// which was created with the activity.
		str = String.format("https://www.bookmarks.example/m/v1/team/topTeam?token=%s&user_id=%s&time=%s&sign=%s&member_id=%d",
				token, user_id, time, sign, member_id);
		
		L.e("收藏夹置顶的url-------------"+str);
		
		DownUtil.downJSON(str, new DownUtil.OnDownListener()
		{
			
			@Override
			public void onDownSucc(String url, Object obj)
			{
				String json=(String) obj;
				if (json!=null)
				{
					final SuccessBean successBean = JsonUtil.getSuccess(json);
					if (successBean.isSuccess())
					{
						handler.post(new Runnable()
						{
							@Override
							public void run()
							{
								ToastUtil.toast(YaoQingActivity.this, successBean);
								Intent intent = new Intent();
								intent.setAction("totop");
								sendBroadcast(intent);
							}
						});
					}
				}
			}
			
		});
	}

	private void setText(DeleteDialog deleteDialog)
	{
		// Follows the same status and admin checks as zhanShi, but without the stringStatus check;
		// other statuses leave the dialog text unchanged.
		if (memstatus.equals("3"))
		{
			deleteDialog.settext("确定取消关注？");
		} else if (memstatus.equals("2") && is_team_admin != 1)
		{
			deleteDialog.settext("确定退出收藏夹？");
		} else if (memstatus.equals("2") && is_team_admin == 1)
		{
			deleteDialog.settext("确定解散收藏夹？");
		}
	}

	/**
	 * Child screens get the team name (under the key "tean_name" as spelled), the id as a string
	 * and the member. Because FINISH is used, a child that returns RESULT_OK closes this screen
	 * too.
	 */
	private void startIntent(Intent intent)
	{
		String team_id = String.valueOf(team.getId());
		intent.putExtra("tean_name", team.getShow_name());
		intent.putExtra("team_id", team_id);
		intent.putExtra("member", member);
		startActivityForResult(intent, FINISH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case FINISH:
				if (resultCode == RESULT_OK)
				{
					finish();
				}
				break;
			case NAME:
				if (resultCode == RESULT_OK)
				{
					// The NAME result carries the new display name in the "nicheng" extra.
					tv_mingcheng.setText(data.getStringExtra("nicheng"));
				}
				break;

			default:
				break;
		}
	}

	// 取消关注动作
	public void quXiaoGuanZhu()
	{

		// The team id is read from the "team_id" string extra, not from team; it must parse as an
		// int or parseInt throws.
		int team_id = Integer.parseInt(getIntent().getStringExtra("team_id"));
		// 4 is the member status sent to changeMemberStatus for both exiting and unfollowing.
		String status = String.valueOf(4);

		L.e("user_id----" + user_id + "-----time-----" + time
				+ "-----team_id------" + team_id + "------status-----" + status);
		// An admin with status "2" dissolves the team. Status "3", or status "2" for a non-admin,
		// changes the member's status to 4 instead.
		if (memstatus.equals("2") && is_team_admin == 1)
		{
			str = String.format("https://www.bookmarks.example/m/v1/team/dissolution?token=%s&user_id=%s&time=%s&sign=%s&team_id=%d",
					token, user_id, time, sign, team_id);
		} else if (memstatus.equals("3") || (memstatus.equals("2") && is_team_admin != 1))
		{
			str = String.format("https://www.bookmarks.example/m/v1/team/changeMemberStatus?token=%s&user_id=%s&time=%s&sign=%s&team_id=%d&status=%s",
					token, user_id, time, sign, team_id, status);
		}
		L.e("----------退出关注----" + str);
		DownUtil.downJSON(str, new DownUtil.OnDownListener()
		{

			@Override
			public void onDownSucc(String url, Object obj)
			{
				String json = (String) obj;
				if (json == null)
				{
					return;
				}
				final SuccessBean successBean = JsonUtil.getSuccess(json);

				// The toast shows the server reply whether or not it succeeded; only on success
				// are "finish" and "refresh" broadcast and the screen closed.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						ToastUtil.toast(YaoQingActivity.this, successBean);
						if (successBean.isSuccess())
						{
							Intent intent = new Intent();
							intent.setAction("finish");
							sendBroadcast(intent);
							Intent intent1 = new Intent();
							intent1.setAction("refresh");
							sendBroadcast(intent1);
							finish();
						}
					}
				});

			}
		});
	}
	
	/**
	 * Reads the stored user once. time and signtime are fixed at this point, and sign is derived
	 * from the token.
	 */
	private void getUser_2()
	{
		user = UserUtil.getuser(this);
		token = user.getToken();
		user_id = String.valueOf(user.getId());
		time = DataUtil.getTime();
		signtime=DataUtil.getSigntime();
		sign = DataUtil.getSign(token);
	}

	// 网络分享
	public void showShare()
	{
		// The share link is this base followed by the team id, e.g. team id 42 gives a link ending
		// "id=42"; it is reused for the title, the page and the site link.
		String str="https://www.bookmarks.example/t?id=";
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(member.getUser_name()+"  邀请您加入收藏夹：");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(str+team.getId());
		// text是分享文本
		oks.setText(team.getShow_name());
		// url是分享的链接
		oks.setUrl(str+team.getId());
		// comment是我对这条分享的评论
		oks.setComment(member.getUser_name()+"  邀请您加入收藏夹：");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(str+team.getId());
		oks.setImageUrl(team.getPicture_img_url());
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * Posts the push setting as a form, with signtime as "time". On a successful reply it calls
	 * GetFavorityList.getTag with the same token and sign, but with time rather than signtime.
	 */
	private void isOnOff(String status)
	{
		FormBody formBody=new FormBody.Builder()
				.add("token", token)
				.add("user_id", user_id)
				.add("time", signtime)
				.add("sign", sign)
				.add("member_id", String.valueOf(member_id))
				.add("status", status)
				.build();
		PostUtil.postJson(formBody, "https://www.bookmarks.example/m/v1/team/pushMsg", new PostUtil.OnPostDownListener()
		{
			
			@Override
			public void onDownSuccess(String json)
			{
				if (json!=null)
				{
					JpushTagBean jPushBean = JsonUtil.getJPushBean(json);
					if(jPushBean.isSuccess()){
						GetFavorityList.getTag(YaoQingActivity.this, token, user.getId(), time, sign);
					}
					
				}
			}
		});
		
		
	}
	
	
}
