/*
 * Wraps Picasso image loading so each call shows a drawable while the URL loads and the same
 * drawable if loading fails: weixin for getPicture and getXcImage, wodeshoucang for the two No
 * methods. The Xc variants first set the corner radius on XCRoundRectImageView, then load into it
 * as into any ImageView.
 */
package com.evvivo.a36zhen.util;

import android.content.Context;
import android.widget.ImageView;

import com.evvivo.a36zhen.R;
import com.evvivo.a36zhen.zidingyi.XCRoundRectImageView;
import com.squareup.picasso.Picasso;

public class PicassoUtil {

    public static void getPicture(Context mContext,String picture_img_url,ImageView mImageView){
        // The load runs in the background and returns at once; into replaces any earlier request
        // for the same view, so a reused list row ends up with the newest URL.
        Picasso.with(mContext).load(picture_img_url).placeholder(R.drawable.weixin).error(R.drawable.weixin).into(mImageView);
    }

    public static void getXcImage(Context mContext,String picture_img_url,XCRoundRectImageView mImageView,int roundPx){
        mImageView.setRoundPx(roundPx);
        Picasso.with(mContext).load(picture_img_url).placeholder(R.drawable.weixin).error(R.drawable.weixin).into(mImageView);
    }
    public static void getPictureNo(Context mContext,String picture_img_url,ImageView mImageView){
        Picasso.with(mContext).load(picture_img_url).placeholder(R.drawable.wodeshoucang).error(R.drawable.wodeshoucang).into(mImageView);
    }

    public static void getXcImageNo(Context mContext,String picture_img_url,XCRoundRectImageView mImageView,int roundPx){
        mImageView.setRoundPx(roundPx);
        Picasso.with(mContext).load(picture_img_url).placeholder(R.drawable.wodeshoucang).error(R.drawable.wodeshoucang).into(mImageView);
    }
}
