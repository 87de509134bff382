package com.evvivo.a36zhen.clickableSpan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 团队名称: only styles the name; the callers pass no id to open anything with.
 */
public class TuanDuiTeamName extends ClickableSpan {
    private String team_name;
    private Context context;

    public TuanDuiTeamName(String team_name, Context context) {
        this.team_name = team_name;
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
