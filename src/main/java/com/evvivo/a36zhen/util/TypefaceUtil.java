/*
 * Loads the iconfont.ttf asset as a Typeface for drawing icon glyphs.
 */
package com.evvivo.a36zhen.util;

import android.content.res.AssetManager;
import android.graphics.Typeface;

public class TypefaceUtil {

    public static Typeface getIconfont(AssetManager assets){
        return Typeface.createFromAsset(assets, "iconfont.ttf");
    }
}
