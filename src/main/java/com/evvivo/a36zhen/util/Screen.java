/*
 * Reads an activity's display metrics once, when constructed, and returns the pixel width and
 * height from that snapshot.
 */
package com.evvivo.a36zhen.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Width and height in pixels of the activity's display.
 */
public class Screen {
    private DisplayMetrics metrics = new DisplayMetrics();

    public Screen(Activity activity) {
        // The getters only read this snapshot, so a later change of display size does not show in
        // them.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }
}
