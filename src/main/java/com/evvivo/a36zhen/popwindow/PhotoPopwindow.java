/*
 * Lets the user replace the profile avatar with a camera shot or a gallery pick, both cropped to
 * 120x120. A bottom popup offers the two choices. Either path launches an activity for a result,
 * and the result feeds a crop activity. The crop's bitmap is shown, written to a JPEG at a fixed
 * path, and uploaded on a background thread to get a picture_id. A follow-up updatePhoto request
 * then attaches that id to the user. The class relies on its host to forward the activity's
 * results to onActivityResult, and the request codes below route each step.
 */
package com.evvivo.a36zhen.popwindow;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.base.BaseFragment;
import com.evvivo.a36zhen.bean.UserBean;
import com.evvivo.a36zhen.util.DataUtil;
import com.evvivo.a36zhen.util.DownUtil;
import com.evvivo.a36zhen.util.HttpGetOrPost;
import com.evvivo.a36zhen.util.L;
import com.evvivo.a36zhen.util.UserUtil;
import com.evvivo.a36zhen.zidingyi.CrileImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoPopwindow implements View.OnClickListener, PreferenceManager.OnActivityResultListener {
    /**
     * External-storage folder holding output_image.jpg, recreated before each gallery pick, and
     * wodetouxiang.jpg, the avatar file that gets uploaded.
     */
    private static String path = Environment.getExternalStorageDirectory() + "/myTouxiang/";
    /**
     * CUT_PICTURE is the request code of the gallery pick, SELECT_PIC_BY_TACK_PHOTO of the camera,
     * and SAVA_PHOTO of the crop.
     */
    public static final int CUT_PICTURE = 1;
    public static final int SELECT_PIC_BY_TACK_PHOTO = 2;
    public static final int SAVA_PHOTO = 3;
    private CrileImageView img_head;
    private TextView tv_abolish;
    private TextView tv_photo;
    private TextView tv_random;
    private PopupWindow window;
    private Activity activity;
    private Context context;
    /**
     * File URI of output_image.jpg; it is set only on the gallery path and passed to the crop as
     * its output.
     */
    private Uri imageUri;
    /**
     * A new MediaStore entry created before the camera launches; the camera writes into it and the
     * crop reads it back.
     */
    private Uri photoUri;
    /**
     * The last cropped bitmap; it is shown at once and shown again once the server confirms the
     * update.
     */
    private Bitmap photo;
    private String fileName;
    private String user_id;
    private String token;
    private String time;
    private String sign;
    /**
     * Stays -1 until an upload reports success.
     */
    private int picture_id = -1;
    private Handler handler = new Handler();

    /**
     * Credentials are read immediately, so a logged-in user must exist when this object is built.
     */
    public PhotoPopwindow(BaseFragment fragment) {
        activity = fragment.getActivity();
        context = fragment.getContext();
        getUser();
    }

    public void setCrileImageView(CrileImageView img_head) {
        this.img_head = img_head;
    }

    public void showPopwindow() {
        View view = LayoutInflater.from(activity).inflate(R.layout.mine_popwindow_layout, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup anchors to the bottom of the window that holds the activity's img_head view.
        window.showAtLocation((View) activity.findViewById(R.id.img_head), Gravity.BOTTOM, 0, 0);
        tv_random = (TextView) view.findViewById(R.id.tv_random);
        tv_photo = (TextView) view.findViewById(R.id.tv_photo);
        tv_abolish = (TextView) view.findViewById(R.id.tv_abolish);
        tv_abolish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        tv_random.setOnClickListener(this);
        tv_photo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each choice dismisses the popup before starting its activity; abolish only dismisses.
        switch (v.getId()) {
            case R.id.tv_random:
                window.dismiss();
                takePhoto();
                break;
            case R.id.tv_photo:
                window.dismiss();
                choseHeadImageFromGallery();
                break;
        }
    }

    private void takePhoto() {
        // The camera launches only when external storage is mounted; otherwise the user gets a
        // toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            // Empty ContentValues insert a blank image row; its URI is handed to the camera as the
            // place to write the photo.
            photoUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            L.e("photoUri---------------------" + photoUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            activity.startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
        } else {
            Toast.makeText(context, "内存卡不存在", Toast.LENGTH_LONG).show();
        }
    }

    private void choseHeadImageFromGallery() {

        //创建file对象，用于存放要裁剪的图片
        File outputImage = new File(path, "output_image.jpg");
        //将file对象转换为Uri
        imageUri = Uri.fromFile(outputImage);
        // The output file is deleted and recreated empty on each pick; an IOException is only
        // printed, and the pick still launches.
        try {
            if (outputImage.exists()) {

                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, CUT_PICTURE);

    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result is ignored. For the rest: a gallery pick crops the returned data
        // URI, a camera shot crops photoUri, and a crop result is shown, saved and uploaded.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case CUT_PICTURE:

                    if (resultCode == activity.RESULT_OK && data != null) {
                        cropPhoto(data.getData());
                    }
                    break;
                case SELECT_PIC_BY_TACK_PHOTO:
                    if (resultCode == activity.RESULT_OK) {

                        cropPhoto(photoUri);
                    }
                    break;
                case SAVA_PHOTO:
                    // The crop result is not checked for RESULT_OK here, only for not being
                    // cancelled and having data.
                    if (data != null) {
                        setPicToView(data);
                        setTuPian();
                    }
                    break;
            }
        }
        // Always returns false, whatever the request code.
        return false;
    }

    /**
     * Asks for a 120x120 crop with return-data true, so the bitmap comes back in the result extras
     * under "data", where setPicToView reads it.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("return-data", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, SAVA_PHOTO);
    }

    private void setPicToView(Intent intent) {
        Bundle extras = intent.getExtras();
        // Nothing is shown or written unless storage is mounted and extras exist, but setTuPian
        // still runs afterwards with whatever fileName already holds.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (extras != null) {
                Bitmap bitmap = extras.getParcelable("data");
                //把图片设置到imageview上面
                photo = bitmap;
                img_head.setImageBitmap(bitmap);
                //根据路径创建文件夹
                File file = new File(path);
                file.mkdirs();
                // The avatar always uses the same name, so each crop overwrites the previous file.
                fileName = path + "wodetouxiang.jpg";
                L.e("头像fileName------------------" + fileName);
                FileOutputStream fileOutputStream = null;

                try {
                    fileOutputStream = new FileOutputStream(fileName);
                    // JPEG at quality 100.
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);// 把数据写入文件
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block flushes and closes the stream even when compress throws.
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

    /**
     * The upload runs on a new thread because it blocks. On success it stores picture_id and posts
     * saveTouxiang to the handler; on failure it posts a toast with the server's msg. A null reply
     * does nothing.
     */
    public void setTuPian() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    L.e("fileName----------------------" + fileName);
                    String json = HttpGetOrPost.getHttpImagePostFavorite("https://www.sharesite.example/m/v1/uploadImg", fileName, user_id);
                    L.e("执行完获取图片id方法之后返回的数据" + json);
                    if (json != null) {
                        // getBoolean and getInt throw JSONException when a key is missing; the
                        // exception is caught below and only printed.
                        boolean success = new JSONObject(json).getBoolean("success");
                        if (success) {
                            picture_id = new JSONObject(json).getInt("picture_id");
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
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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

    /**
     * Sends the credentials computed in getUser along with picture_id as a GET query. On success
     * the cropped bitmap is set on img_head again.
     */
    private void saveTouxiang() {
        String str = String.format("https://www.sharesite.example/m/v1/user/updatePhoto?token=%s&user_id=%s&time=%s&sign=%s&picture_id=%s",
                token, user_id, time, sign, picture_id);
        DownUtil.downJSON(str, new DownUtil.OnDownListener() {
            @Override
            public void onDownSucc(String url, Object obj) {
                String json = (String) obj;
                if (json != null) {
                    try {
                        boolean success = new JSONObject(json).getBoolean("success");
                        L.e("上传头像之后返回的json数据----------------" + json);
                        if (success) {
                            img_head.setImageBitmap(photo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void getUser() {
        UserBean.UserEntity user = UserUtil.getuser(activity);
        user_id = String.valueOf(user.getId());
        token = user.getToken();
        // time comes from DataUtil.getTime, while sign is derived from the token; both are fixed
        // when the object is built.
        time = DataUtil.getTime();
        sign = DataUtil.getSign(token);
    }
}
