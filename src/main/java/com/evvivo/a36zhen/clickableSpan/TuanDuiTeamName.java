package com.evvivo.a36zhen.clickableSpan;

import android.content.Context;

/**
 * 团队名称: styled as FavoriteName; the callers pass no id to open anything with.
 */
public class TuanDuiTeamName extends FavoriteName {

    public TuanDuiTeamName(String team_name, Context context) {
        super(team_name, context);
    }
}
