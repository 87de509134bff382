/*
 * Builds the screen that creates a new favorites folder from a name, a description, a visibility
 * status and a cover picture. On init it reads the stored user into token, sign and signtime
 * fields, then fetches a random cover from the server and keeps its id in picture_id. Tapping the
 * cover opens a popup for camera capture or a gallery pick; either result goes to the system crop
 * activity, and the cropped bitmap is shown, saved as a JPEG under path and uploaded on a
 * background thread, whose reply replaces picture_id. Tapping finish posts all fields, broadcasts
 * "refresh" on success and closes the activity, so getShuJu must run before xinJian.
 */
package com.evvivo.a36zhen.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseFragment;
import com.evvivo.a36zhen.bean.SuccessBean;
import com.evvivo.a36zhen.bean.SuiJiTuPianBean;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.dialog.MyProgressDialog;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.HttpGetOrPost;
import com.evvivo.a36zhen.util.JsonUtil;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.PathKey;
import com.evvivo.a36zhen.util.PostUtil;
import com.evvivo.a36zhen.util.ToastUtil;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.XCRoundRectImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏夹开放
 */

public class KaiFangFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private TextView tv_finish;
    /**
     * Filled by getShuJu; token, user_id and sign are all derived from it.
     */
    private UserBean.UserEntity user;
    private String user_id;
    private String token;
    /**
     * textInputLayout holds the required folder name and textInputEditText the optional
     * description, despite their names.
     */
    private EditText textInputEditText, textInputLayout;
    private TextView tv_random, tv_photo, tv_abolish;
    /**
     * Created anew on each showPopwindow call; onClick dismisses it when a popup entry is tapped,
     * and those entries exist only after the popup has been shown.
     */
    private PopupWindow window;
    /**
     * Visibility status of the new folder, sent to the server as the auth_status string.
     */
    protected int type = PathKey.Constant.GONGKAI;
    private String name = "", description = "";
    /**
     * Static, so it is computed once when the class loads; it holds both the gallery output file
     * and the saved crop result.
     */
    private static String path = Environment.getExternalStorageDirectory() + "/myPictrue/";
    /**
     * The camera writes its photo under this name in the external storage root, and
     * onActivityResult reads the same file back.
     */
    private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";
    public static final int SELECT_PIC_BY_TACK_PHOTO = 2;
    public static final int CUT_PICTURE = 1;
    /**
     * Stays -1 until a random picture arrives or an upload succeeds; xinJian sends its current
     * value either way.
     */
    private int picture_id = -1;
    private XCRoundRectImageView img;
    /**
     * Set by setPicToView just before setTuPian uploads the file it names.
     */
    private String fileName;
    /**
     * Set when the gallery is opened and passed to the crop activity as its output target.
     */
    private Uri imageUri;
    private Bitmap photo;
    /**
     * Used by the upload thread to post bitmap and toast updates onto the looper this Handler was
     * created on.
     */
    private Handler handler = new Handler();
    private SuiJiTuPianBean.PictureBean tuPian;
    /**
     * Scratch value shared by both focus listeners; the hint text itself is carried in each view's
     * tag.
     */
    private String hint;
    private String time, sign, signtime, auth_status;

    @Override
    protected int getContentResid() {
        return R.layout.favorite_fragment_layout_kaifang;
    }

    public static KaiFangFragment newInstance() {
        Bundle args = new Bundle();
        KaiFangFragment fragment = new KaiFangFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(View view) {
        super.init(view);
        MobclickAgent.onEvent(getActivity(), "newFavorite");
        tv_finish = (TextView) view.findViewById(R.id.tv_wancheng);
        tv_finish.setOnClickListener(this);

        textInputEditText = (EditText) view.findViewById(R.id.tv_mingcheng_xia);
        textInputLayout = (EditText) view.findViewById(R.id.tv_mingcheng);

        // The text is cleared before the watcher is attached, so this reset does not trigger
        // onTextChanged.
        textInputLayout.setText("");
        textInputLayout.addTextChangedListener(this);
        textInputEditText.addTextChangedListener(this);

        // While a field has focus its hint is moved into the view tag and blanked, and it is
        // restored from the tag when focus leaves; this relies on focus being gained before it is
        // lost, since that is when the tag is set.
        textInputLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hint = textInputLayout.getHint().toString();
                    textInputLayout.setTag(hint);
                    textInputLayout.setHint("");

                } else {
                    hint = textInputLayout.getTag().toString();
                    textInputLayout.setHint(hint);

                }

            }
        });
        textInputEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hint = textInputEditText.getHint().toString();
                    textInputEditText.setTag(hint);
                    textInputEditText.setHint("");

                } else {
                    hint = textInputEditText.getTag().toString();
                    textInputEditText.setHint(hint);

                }

            }
        });

        img = (XCRoundRectImageView) view.findViewById(R.id.img_fengmian);
        img.setRoundPx(20);
        img.setOnClickListener(this);

        // Credentials are read first, then the random cover request starts; its reply arrives
        // asynchronously and fills picture_id and the image.
        getShuJu();
        getRandom();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_fengmian:
                showPopwindow();
                break;
            case R.id.tv_wancheng:
                //新建收藏夹
                xinJian();
                break;
            // The popup's tv_random entry closes the popup and starts camera capture.
            case R.id.tv_random:
                //再来一张的点击事件
                window.dismiss();
                choseHeadImageFromCameraCapture();
                break;
            case R.id.tv_photo:
                window.dismiss();
                choseHeadImageFromGallery();
                break;
        }
    }

    // 用户选择 拍照
    private void choseHeadImageFromCameraCapture() {
        Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {

            // The photo is only redirected to a file when storage is mounted; the
            // SELECT_PIC_BY_TACK_PHOTO branch later reads that same file.
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(),
                            IMAGE_FILE_NAME)));
        }

        startActivityForResult(intentFromCapture,
                SELECT_PIC_BY_TACK_PHOTO);
    }

    /**
     * Returns true only for MEDIA_MOUNTED, so a read-only mount counts as having no card.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     *
     *       获取一张随机的图片
     */

    public void getRandom() {
        // With no format arguments, String.format returns the string unchanged.
        String requestUrl = String.format("https://api.example/m/v1/team/changeTeamPicture");
        L.e("KaiFangFragment--------------" + requestUrl);
        DownUtil.downJSON(requestUrl, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object object) {
                String json = (String) object;
                // A null reply is ignored, leaving picture_id at its previous value.
                if (json != null) {
                    tuPian = JsonUtil.getTuPian(json);
                    // Storing this id first means a folder saved without a custom cover still uses
                    // the random picture.
                    picture_id = tuPian.getId();
                    getTuPian();

                }

            }

        });

    }

    public void getShuJu() {
        user = UserUtil.getuser(getActivity());
        user_id = String.valueOf(user.getId());
        token = user.getToken();
        time=DataUtil.getTime();
        // The sign is computed once from the token here, and xinJian reuses it together with
        // signtime.
        sign = DataUtil.getSign(token);
        signtime=DataUtil.getSigntime();
        L.e("signtime--------------------------------------------"+signtime );
        auth_status = String.valueOf(type);
    }

    //给图片赋值
    public void getTuPian() {
        // Picasso loads the image asynchronously and uses the same drawable while loading and on
        // error.
        Picasso.with(getContext()).load(tuPian.getImg_url()).placeholder(R.drawable.weixin).error(R.drawable.weixin).into(img);

    }

    //显示popwindow
    private void showPopwindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.mine_popwindow_layout, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Anchored to the bottom of the activity window; the cover view only supplies the window
        // token.
        window.showAtLocation((View) getActivity().findViewById(R.id.img_fengmian), Gravity.BOTTOM, 0, 0);
        tv_random = (TextView) view.findViewById(R.id.tv_random);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);

        tv_abolish = (TextView) view.findViewById(R.id.tv_abolish);
        tv_abolish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Both picture entries go to this fragment's onClick, where they are told apart by view
        // id.
        tv_random.setOnClickListener(this);
        tv_photo.setOnClickListener(this);

    }

    // 用户选择 图库
    private void choseHeadImageFromGallery() {
        // 获得存储卡的路径
        File outputImage = new File(path, "output_image.jpg");
//          创建File对象，把它的对应路径的文件来获得一个Uri对象，
        imageUri = Uri.fromFile(outputImage);
        // Any old file is deleted and an empty one created at the output path before the picker
        // opens.
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent openAlbumIntent = new Intent(
                Intent.ACTION_PICK, null);
//          如果用intent.setType(“image/*”)还可能能选择视频等，type很多的
        openAlbumIntent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
//          文件输出
        openAlbumIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The pick result returns under CUT_PICTURE, which onActivityResult passes to cropPhoto.
        startActivityForResult(openAlbumIntent,
                CUT_PICTURE);

    }

    // 裁剪用户头像
    public void cropPhoto(Uri uri) {

        // 获取图片
        Intent intent = new Intent("com.android.camera.action.CROP");
        // A 120 by 120 crop with return-data true puts the bitmap into the result extras under
        // "data", which setPicToView reads; the result returns under request code 3.
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent,
                3);

    }

    // 将用户自定义修改的头像 进行返回显示
    private void setPicToView(Intent picdata) {
        // Nothing is shown or saved unless storage is mounted and the result has extras.
        Bundle bundle = picdata.getExtras();
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (bundle != null) {
                photo = bundle.getParcelable("data");
                img.setImageBitmap(photo);
                FileOutputStream fileOutputStream = null;

                File file = new File(path);

                // mkdirs does nothing when the folder already exists.
                file.mkdirs();// 创建文件夹
                // A fixed name, so each new crop overwrites the previous file.
                fileName = path + "kaifang.jpg";
                L.e("开放收藏夹---------------" + fileName);
                try {
                    fileOutputStream = new FileOutputStream(fileName);
                    // JPEG at quality 100; the finally block flushes and closes the stream even if
                    // writing fails.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);// 把数据写入文件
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

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent picdata) {
        // A cancelled result skips every branch, including the call to super.
        if (resultCode == getActivity().RESULT_CANCELED) {
        } else {
            switch (requestCode) {
                case CUT_PICTURE:
                    // Only this branch checks for RESULT_OK; the camera branch runs for any result
                    // that is not a cancel.
                    if (resultCode == getActivity().RESULT_OK) {
                        // 修剪图片
                        cropPhoto(picdata.getData());
                    }

                    break;
                case SELECT_PIC_BY_TACK_PHOTO:
                    if (hasSdcard()) {
                        File tempFile = new File(Environment
                                .getExternalStorageDirectory(), IMAGE_FILE_NAME);
                        // Crops the file the camera wrote, not the returned intent, because
                        // EXTRA_OUTPUT redirected the photo there.
                        cropPhoto(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(getContext(), "没有SDCard!",
                                Toast.LENGTH_LONG).show();
                    }

                    break;
                case 3:
                    if (picdata != null && hasSdcard()) {
                        setPicToView(picdata);
                        // Must follow setPicToView, which sets the fileName that the upload reads.
                        setTuPian();
                    }
                    break;
            }

            super.onActivityResult(requestCode, resultCode, picdata);
        }
    }

    //点击按钮后选择图片上传
    public void setTuPian() {
        // The upload runs off the main thread, so every UI change is posted through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    L.e("user_id----------------------" + user_id);
                    String httpImagePostFavorite = HttpGetOrPost.getHttpImagePostFavorite("https://api.example/m/v1/uploadImg", fileName, user_id);
                    L.e("httpImagePostFavorite------------------" + httpImagePostFavorite);
                    if (null != httpImagePostFavorite) {
                        // On success the server's picture_id replaces the random one; on a parse
                        // error or a null reply the previous id is kept.
                        boolean success = new JSONObject(httpImagePostFavorite).getBoolean("success");
                        if (success) {
                            picture_id = new JSONObject(httpImagePostFavorite).getInt("picture_id");

                            handler.post(new Runnable() {
                                @Override
                                public void run() {

                                    img.setImageBitmap(photo);

                                }
                            });
                        } else {
                            final String msg = new JSONObject(httpImagePostFavorite).getString("msg");
                            // Toasts must be shown on the main thread
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (getContext() != null) {
                                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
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

    public void xinJian() {
        // The progress dialog is shown before the name is checked, so the empty-name branch must
        // dismiss it itself.
        final Dialog dialog = MyProgressDialog.getProgressDialog(getContext());
        dialog.show();
        name = textInputLayout.getText().toString();
        description = textInputEditText.getText().toString();

        // Only an exactly empty name is rejected; a name of spaces is accepted.
        if (name.equals("")) {
            Toast.makeText(getContext(), "收藏夹名称不能为空", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        } else {
            // For example, with no picture loaded or uploaded this sends "-1".
            String picture_id2 = String.valueOf(picture_id);
            final FormBody body = new FormBody.Builder()
                    .add("token", token)
                    .add("user_id", user_id)
                    .add("time", signtime)
                    .add("sign", sign)
                    .add("auth_status", auth_status)
                    .add("name", name)
                    .add("description", description)
                    .add("picture_id", picture_id2)
                    .build();
            L.e("user_id-----------" + user_id + "---------time---------" + signtime +
                    "------auth_status-------" + auth_status + "----picture_id-------" + picture_id2);
            PostUtil.postJson(body, "https://api.example/m/v1/team/save", new PostUtil.OnPostDownListener() {


                @Override
                public void onDownSuccess(String result) {
                    if (result != null) {
                        SuccessBean bean = JsonUtil.getSuccess(result);
                        // On success a "refresh" broadcast is sent before the hosting activity
                        // finishes.
                        if (bean.isSuccess()) {
                            Intent intent = new Intent();
                            intent.setAction("refresh");
                            getActivity().sendBroadcast(intent);
                            getActivity().finish();
                        }
                        // The result toast is shown whether or not the save succeeded.
                        ToastUtil.toast(getContext(), bean);
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A change in either field resets both fields' text color to R.color.ziti.
        textInputEditText.setTextColor(getResources().getColor(R.color.ziti));
        textInputLayout.setTextColor(getResources().getColor(R.color.ziti));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
