package com.evvivo.a36zhen.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TypefaceUtil {

    public static Typeface getIconfont(AssetManager assets){
        Typeface iconfont = Typeface.createFromAsset(assets, "iconfont.ttf");
        return iconfont;
    }
}
