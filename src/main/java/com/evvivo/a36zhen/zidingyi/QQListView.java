package com.evvivo.a36zhen.zidingyi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.evvivo.a36zhen.R;

/**
 * 仿QQ侧滑删除的ListView
 * A left swipe on a row shows the row's hidden R.id.delete and R.id.change views (kept GONE in
 * the row layout) and performs an item click on that row, so the click listener can bind them.
 * A right swipe, a vertical scroll or a touch on another row closes it again.
 */
public class QQListView extends ListView {

    private int touchSlop;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    // true while the current gesture belongs to this view (a swipe, or a touch that closed a row)
    private boolean eating;
    private View openView;

    public QQListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                eating = false;
                if (openView != null && openView != getRow(downPosition)) {
                    // A touch outside the open row only closes it.
                    turnToNormal();
                    eating = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (eating) {
                    return true;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && downPosition != INVALID_POSITION) {
                    eating = true;
                    cancel(ev);
                    if (dx < 0) {
                        open(downPosition);
                    } else {
                        turnToNormal();
                    }
                    return true;
                }
                if (Math.abs(dy) > touchSlop) {
                    turnToNormal();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (eating) {
                    eating = false;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 关闭打开的条目
     */
    public void turnToNormal() {
        if (openView != null) {
            setButtons(openView, View.GONE);
            openView = null;
        }
    }

    private void open(int position) {
        turnToNormal();
        View row = getRow(position);
        if (row == null) {
            return;
        }
        setButtons(row, View.VISIBLE);
        openView = row;
        performItemClick(row, position, getItemIdAtPosition(position));
    }

    private View getRow(int position) {
        if (position == INVALID_POSITION) {
            return null;
        }
        return getChildAt(position - getFirstVisiblePosition());
    }

    private static void setButtons(View row, int visibility) {
        View delete = row.findViewById(R.id.delete);
        View change = row.findViewById(R.id.change);
        if (delete != null) {
            delete.setVisibility(visibility);
        }
        if (change != null) {
            change.setVisibility(visibility);
        }
    }

    // Tells the list the gesture is over, so the row loses its pressed state and gets no click.
    private void cancel(MotionEvent ev) {
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }
}
