package com.evvivo.a36zhen.clickableSpan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 收藏夹名称: only styles the name; the callers pass no id to open anything with.
 */
public class FavoriteName extends ClickableSpan {
    private String type_name;
    private Context context;

    public FavoriteName(String type_name, Context context) {
        this.type_name = type_name;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
