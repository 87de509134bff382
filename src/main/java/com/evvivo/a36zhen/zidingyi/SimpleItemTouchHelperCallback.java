/*
 * Tells the RecyclerView ItemTouchHelper which gestures rows allow, and forwards each move and
 * swipe to the adapter, which reorders or removes its data. Rows that implement
 * onStateChangedListener are told when a drag or swipe picks them up and again when it ends.
 */
package com.evvivo.a36zhen.zidingyi;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.evvivo.a36zhen.intface.onMoveAndSwipedListener;
import com.evvivo.a36zhen.intface.onStateChangedListener;

/**
 * 拖动排序和侧滑删除
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private onMoveAndSwipedListener adapter;

    public SimpleItemTouchHelperCallback(onMoveAndSwipedListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        // Dragging is only vertical, for reordering, while a swipe towards either side dismisses
        // the row.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    // Dragging starts from the row's drag handle (RecyclerListFragment.startDrag).
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The adapter's return value tells ItemTouchHelper whether the move took place, and a long
        // drag reaches this as several calls, one per target passed.
        return adapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // When a gesture ends, IDLE arrives with a null holder; the instanceof test would also
        // skip that null.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof onStateChangedListener) {
            ((onStateChangedListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The superclass resets the view first, and the row's onItemClear runs after that as the
        // last step of the gesture.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof onStateChangedListener) {
            ((onStateChangedListener) viewHolder).onItemClear();
        }
    }
}
