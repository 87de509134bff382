/*
 * Shows the signed-in user's profile page. It fetches the user record, then fills in the name, the
 * signature, the avatar and a red dot for pending review notices. The user can edit the name and
 * signature, change the avatar, or sign out. Changing the avatar runs as a chain of activity
 * results: camera or gallery, then the system crop screen, then a bitmap saved to a file, then an
 * upload on a background thread that returns a picture id, then an update request that sends that
 * id. The token, user_id, time and sign values are set once in getXinXi and reused by every later
 * request, so getXinXi must run before any upload or sign-out.
 */
package com.evvivo.a36zhen.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.activity.JoinActivity;
import com.evvivo.a36zhen.activity.MiShuActivity;
import com.evvivo.a36zhen.activity.QianMingActivity;
import com.evvivo.a36zhen.activity.ShenHeActivity;
import com.evvivo.a36zhen.activity.TongZhiActivity;
import com.evvivo.a36zhen.base.BaseFragment;
import com.evvivo.a36zhen.bean.SuiJiTuPianBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.bean.YongHuNewsBean;
import com.evvivo.a36zhen.dialog.DeleteDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.GetFavorityList;
import com.evvivo.a36zhen.util.HttpGetOrPost;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.TypefaceUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.CrileImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
	private CrileImageView img_head;
	private TextView tv_nickName;
	private TextView tv_signature;
	private TextView tv_random;
	private TextView tv_photo;
	private TextView tv_abolish;
	/**
	 * Request codes for startActivityForResult, which onActivityResult switches on. The name and
	 * signature editor uses the literal 8, so any new code must avoid 1, 2, 3, 8 and 9.
	 */
	public static final int CUT_PICTURE = 1;
	public static final int SELECT_PIC_BY_TACK_PHOTO = 2;
	public static final int SAVA_PHOTO = 3;
	public static final int SHENHEACTIVITY = 9;

	/**
	 * The camera writes its photo under this name in the external storage root, and the
	 * SELECT_PIC_BY_TACK_PHOTO branch reads the same name back, so both places must agree.
	 */
	private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
	private Uri imageUri;
	private String fileName;
	/**
	 * Holds the last instance that newInstance created.
	 */
	private static MineFragment fragment;
	/**
	 * Directory for the gallery output file and the saved avatar. It is computed once, when the
	 * class loads.
	 */
	private static String path = Environment.getExternalStorageDirectory()
			+ "/myTouxiang/";
	private PopupWindow window;
	/**
	 * Stays -1 until an upload or a random-picture response supplies an id. saveTouxiang sends
	 * whatever value is current.
	 */
	private int picture_id = -1;
	/**
	 * The cropped bitmap is kept so saveTouxiang can show it once the server confirms the update.
	 */
	private Bitmap photo;
	private String token;
	private String user_id;
	private String time;
	private String sign;
	private SuiJiTuPianBean.PictureBean tuPian;
	/**
	 * Bound to the looper of the thread that constructs the fragment. The upload thread and the
	 * user-info callback post their view updates through it.
	 */
	private Handler handler = new Handler();
	private YongHuNewsBean yongHuXinXi;
	private String picture_img_url;
	private int userId;
	private ImageView img_spot;

	@Override
	protected int getContentResid() {
		return R.layout.mine_layout;
	}

	public static MineFragment newInstance() {
		Bundle args = new Bundle();
		fragment = new MineFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void init(View view) {
		super.init(view);
		/* 将标题里面的图标换成webfont字体图标 */
		Typeface typeface = TypefaceUtil.getIconfont(getActivity()
				.getAssets());
		TextView you = (TextView) view.findViewById(R.id.you);
		TextView you2 = (TextView) view.findViewById(R.id.you2);
		TextView tv_img_mishu = (TextView) view.findViewById(R.id.tv_img_mishu);
		you.setTypeface(typeface);
		you2.setTypeface(typeface);
		// With the icon font set, these TextViews render their text as glyphs from that font.
		tv_img_mishu.setTypeface(typeface);

		/* 复审通知Button */
		RelativeLayout rl_shenhe = (RelativeLayout) view
				.findViewById(R.id.rl_shenhe);
		rl_shenhe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ShenHeActivity.class);
				// The review screen may return imgSpotJS, which the SHENHEACTIVITY branch uses to
				// hide the red dot.
				startActivityForResult(intent, SHENHEACTIVITY);
			}
		});
		/* 推送通知Button */
		RelativeLayout rl_tongzhi = (RelativeLayout) view
				.findViewById(R.id.rl_tongzhi);
		rl_tongzhi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), TongZhiActivity.class);
				startActivity(intent);
			}
		});
		
		/* 查看秘书Button */
		RelativeLayout rl_mishu = (RelativeLayout) view
				.findViewById(R.id.rl_mishu);
		rl_mishu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MiShuActivity.class);
				startActivity(intent);
			}
		});
		
		/* 初始化控件 */
		img_head = (CrileImageView) view.findViewById(R.id.img_head);
		tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
		tv_signature = (TextView) view.findViewById(R.id.tv_signature);
		TextView exit_this=(TextView)view.findViewById(R.id.exit_this);
		img_spot=(ImageView)view.findViewById(R.id.img_spot);
		
		/* 添加点击监听 */
		exit_this.setOnClickListener(this);
		tv_nickName.setOnClickListener(this);
		tv_signature.setOnClickListener(this);
		img_head.setOnClickListener(this);
		
		/* 获取用户的个人信息 */
		getXinXi();
	}
	/* 控件点击事件监听 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/* 弹出popwindow界面     点击按钮改变个人头像 */
		case R.id.img_head:
			showPopwindow();
			break;
		/* 用户修改名字 */ 
		case R.id.tv_nickName:
			// yongHuXinXi stays null until the first user request returns, so taps before then do
			// nothing.
			if (yongHuXinXi != null) {
				Intent intent = new Intent(getActivity(), QianMingActivity.class);
				intent.putExtra("nicheng", yongHuXinXi.getUser().getName());
				intent.putExtra("qianming", yongHuXinXi.getUser().getDescription());
				// Both the name and the signature entries open the same editor with both current
				// values, and request 8 writes both back.
				startActivityForResult(intent, 8);
			}
			break;
		/* 用户修改签名 */
		case R.id.tv_signature:
			
			if (yongHuXinXi != null) {
				Intent intent = new Intent(getActivity(), QianMingActivity.class);
				intent.putExtra("nicheng", yongHuXinXi.getUser().getName());
				intent.putExtra("qianming",
						yongHuXinXi.getUser().getDescription());
				startActivityForResult(intent, 8);
			}
			break;
		/* 退出当前账号 */
		case R.id.exit_this:
			DeleteDialog dialog=new DeleteDialog(getContext(), getActivity());
			dialog.settext("确定退出该账号？");
			dialog.show();
			dialog.setDialogCallback(new DeleteDialog.Dialogcallback() {
				
				@Override
				public void dialogdo(boolean type) {
					// Only a true result signs the user out.
					if (type) {
						//退出登录
						L.e("退出当前账号时传输的settag");
						// Uses the token, time and sign captured in getXinXi.
						GetFavorityList.getTag(getContext(), token, 0, time, sign);
						SharedPreferences mySharedPreferences = getActivity().getSharedPreferences(
								"USERBUNDLE", Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						// 清除保存的登录信息
						editor.remove("passsword");
						editor.remove("username");
						editor.remove("user");
						// commit writes synchronously, so the credentials are gone before the
						// login screen starts.
						editor.commit();
						startActivity(new Intent(getActivity(), JoinActivity.class));
						// Finishing the host activity keeps the back button from returning to this
						// profile.
						getActivity().finish();
					}
				}
			});
			break;
		case R.id.tv_random:
			// tv_random and tv_photo only get this listener in showPopwindow, so window is already
			// set whenever these cases run.
			window.dismiss();
			choseHeadImageFromCameraCapture();
			break;

		case R.id.tv_photo:
			window.dismiss();
			choseHeadImageFromGallery();
			break;
		default:
			break;
		}
	}
	private void choseHeadImageFromCameraCapture() {
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可用，存储照片文件
		if (hasSdcard()) {
			// Without mounted storage no output file is given, and the result branch then shows a
			// toast instead of cropping.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		}
		startActivityForResult(intentFromCapture, SELECT_PIC_BY_TACK_PHOTO);
	}
	
	/** 判断SDCard是否存在 **/
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/* 请求随机图片 */
	public void getRandom() {
		String uri = String.format("https://www.sample-host.example/m/v1/team/changeTeamPicture",
				token, user_id, time, sign);
		L.e("KaiFangFragment--------------" + uri);
		DownUtil.downJSON(uri, new DownUtil.OnDownListener() {

			@Override
			public void onDownSucc(String url, Object obj) {
				String json = (String) obj;
				if (json != null) {
					tuPian = JsonUtil.getTuPian(json);
					picture_id = tuPian.getId();
					getTuPian();
				}
			}
		});

	}

	/** 开启相册 **/
	private void choseHeadImageFromGallery() {
		// The file is recreated empty each time, and its Uri is passed again as the crop output.
		File outputImage = new File(path, "output_image.jpg");
		imageUri = Uri.fromFile(outputImage);
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
		// 设置文件类型
		intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intentFromGallery.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intentFromGallery, CUT_PICTURE);
	}
	/* 将随机图片显示为个人头像 */
	public void getTuPian() {
		/* 根据请求到的图片地址获取到图片 */
		Picasso.with(getContext()).load(tuPian.getImg_url())
				.placeholder(R.drawable.weixin).error(R.drawable.weixin)
				.into(img_head);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/* 结果码为0（取消）时不做处理 */
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		/* 从相册选取图片后进行裁剪 */
		case CUT_PICTURE:
			if (resultCode == Activity.RESULT_OK) {
				L.e("data----------------" + data);
				if (data != null) {
					cropPhoto(data.getData());
				}
			}
			break;
			/* 拍照返回后，检测存储卡是否可用，再进行裁剪 */
		case SELECT_PIC_BY_TACK_PHOTO:
			// The data Intent is not checked here because the camera wrote the photo to
			// IMAGE_FILE_NAME.
			if (hasSdcard()) {
				File tempFile = new File(Environment
						.getExternalStorageDirectory(), IMAGE_FILE_NAME);
				cropPhoto(Uri.fromFile(tempFile));
			} else {
				Toast.makeText(getContext(), "没有SDCard!", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case SAVA_PHOTO:
			// setPicToView must run first because it sets fileName, which setTuPian uploads.
			if (data != null && hasSdcard()) {
				setPicToView(data);
				setTuPian();
			}
			break;
		case 8:
			if (resultCode == Activity.RESULT_OK) {
				// On RESULT_OK this branch reads data and yongHuXinXi without a null check. The
				// text is set without the "    >" suffix that getXinXi adds.
				String nicheng = data.getStringExtra("nicheng");
				tv_nickName.setText(nicheng);
				String qianming = data.getStringExtra("qianming");
				tv_signature.setText(qianming);
				yongHuXinXi.getUser().setName(nicheng);
				yongHuXinXi.getUser().setDescription(qianming);
			}
			break;
		//更新个人中心的复审通知  圆点角标
		case  SHENHEACTIVITY:
			if (resultCode==Activity.RESULT_OK) {
				// The value is -1 when the extra is missing, and only 0 hides the dot.
				int js=data.getIntExtra("imgSpotJS", -1);
				if (js==0) {
					img_spot.setVisibility(View.GONE);
				}
			}
			break;
		}

	}

	public void setTuPian() {

		// The upload runs off the main thread. JSON and encoding errors are only printed, so the
		// avatar simply stays unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					L.e("user_id----------------------" + user_id);
					L.e("fileName----------------------" + fileName);
					String json = HttpGetOrPost
							.getHttpImagePostFavorite("https://www.sample-host.example/m/v1/uploadImg", fileName,
									user_id);
					L.e("执行完获取图片id方法之后返回的数据" + json);
					if (json != null) {
						JSONObject jsonObject = new JSONObject(json);
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							// The id is stored first, and saveTouxiang then runs on the handler's
							// thread and reads it from the field.
							picture_id = new JSONObject(json)
									.getInt("picture_id");
							L.e("picture_id---------------" + picture_id);
							handler.post(new Runnable() {

								@Override
								public void run() {
									saveTouxiang();
								}
							});
						} else {
							final String msg = new JSONObject(json).getString("msg");
							// Toast 只能在主线程显示
							handler.post(new Runnable() {

								@Override
								public void run() {
									// The fragment may have been detached by the time this runs,
									// and then getContext returns null.
									if (getContext() != null) {
										Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT)
												.show();
									}
								}
							});
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	//修改用户头像
	private void saveTouxiang() {
		// For example, with token "t", user_id "5", time "100", sign "s" and picture_id 42, the
		// query ends in "token=t&user_id=5&time=100&sign=s&picture_id=42".
		String uri = String.format("https://www.sample-host.example/m/v1/user/updatePhoto?token=%s&user_id=%s&time=%s&sign=%s&picture_id=%s",
				token, user_id, time, sign, picture_id);
		DownUtil.downJSON(uri, new DownUtil.OnDownListener() {

			@Override
			public void onDownSucc(String url, Object obj) {
				String json = (String) obj;
				if (json != null) {
					try {
						boolean success = new JSONObject(json)
								.getBoolean("success");
						L.e("上传头像之后返回的json数据----------------"
								+ json);
						if (success) {
							// setPicToView already showed this bitmap, and this call sets it again
							// once success is true.
							img_head.setImageBitmap(photo);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	public void cropPhoto(Uri uri) {
		// Sends the image to the crop activity for a 120x120 result. With return-data true, the
		// bitmap comes back in the result extras under "data", which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("outputX", 120);
		intent.putExtra("outputY", 120);
		intent.putExtra("return-data", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, SAVA_PHOTO);
	}

	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (bundle != null) {
				// This is the small bitmap returned because of return-data, not a file.
				photo = (Bitmap) bundle.getParcelable("data");
				img_head.setImageBitmap(photo);
				FileOutputStream fileOutputStream = null;
				File file = new File(path);
				// mkdirs does nothing harmful if the directory already exists.
				file.mkdirs();
				// The file name is fixed, so each new avatar overwrites the last one.
				fileName = path + "wodetouxiang.jpg";
				L.e("头像fileName------------------" + fileName);
				try {
					fileOutputStream = new FileOutputStream(fileName);
					// Quality 100 gives JPEG with the least compression loss. Flushing and closing
					// happen in finally even if writing fails.
					photo.compress(Bitmap.CompressFormat.JPEG, 100,
							fileOutputStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fileOutputStream != null) {
						try {
							fileOutputStream.flush();
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	private void showPopwindow() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.mine_popwindow_layout, null);
		window = new PopupWindow(view, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 设置点击其他地方弹出框消失
		window.setFocusable(true);
		// With a focusable popup and a non-null background, a touch outside the popup closes it.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation((View) getActivity().findViewById(R.id.img_head),
				Gravity.BOTTOM, 0, 0);
		// 初始化控件
		tv_random = (TextView) view.findViewById(R.id.tv_random);
		tv_photo = (TextView) view.findViewById(R.id.tv_photo);
		tv_abolish = (TextView) view.findViewById(R.id.tv_abolish);

		tv_abolish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		// The camera and gallery choices are handled in the fragment's onClick, which dismisses
		// the popup first.
		tv_random.setOnClickListener(this);
		tv_photo.setOnClickListener(this);
	}

	/* 获取当前用户信息 */
	public void getXinXi() {
		UserBean.UserEntity user = UserUtil.getuser(getActivity());
		// Every later request reads these values from fields, so the time captured here is reused,
		// not refreshed.
		token = user.getToken();
		userId = user.getId();
		user_id = String.valueOf(userId);
		time = DataUtil.getTime();
		// The sign is derived from the token alone through DataUtil.
		sign = DataUtil.getSign(token);
		String uri = String.format("https://www.sample-host.example/m/v1/user?token=%s&user_id=%s&time=%s&sign=%s",
				token, user_id, time, sign);
		L.e("获取用户信息------------user_id=" + user_id);
		DownUtil.downJSON(uri, new DownUtil.OnDownListener() {
			@Override
			public void onDownSucc(String url, Object obj) {
				String json = (String) obj;
				if (json != null) {
					yongHuXinXi = JsonUtil.getYongHu(json);
					handler.post(new Runnable() {
						@Override
						public void run() {
							//设置用户名字
							tv_nickName.setText(yongHuXinXi.getUser().getName()
									+ "    >");
							//设置用户签名
							tv_signature.setText(yongHuXinXi.getUser()
									.getDescription());
							//获取当前用户的头像
							if (yongHuXinXi.getUser().getPicture_img_url() != null) {
								picture_img_url = yongHuXinXi.getUser()
										.getPicture_img_url().toString();
								img_head.crileima(picture_img_url, new Handler());
							}
							
							/* 有复审通知小红点角标 */
							int num = yongHuXinXi.getNum();
							// Any nonzero count of review notices shows the red dot, and zero
							// hides it.
							if(num != 0){
								img_spot.setVisibility(View.VISIBLE);
							}
							/* 没有复审通知小红点角标 */
							else{
								img_spot.setVisibility(View.GONE);
							}
						}
					});
				}
			}
		});
	}

}
