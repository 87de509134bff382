/*
 * Callback contract for asking that a drag begin for the given RecyclerView view holder.
 */
package com.evvivo.a36zhen.intface;

import android.support.v7.widget.RecyclerView;

public interface onStartDragListener {
    void startDrag(RecyclerView.ViewHolder viewholder);
}
