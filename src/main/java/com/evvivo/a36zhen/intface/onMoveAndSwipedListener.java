/*
 * Callback contract for reporting an item moved between two positions, or dismissed at one
 * position.
 */
package com.evvivo.a36zhen.intface;

public interface onMoveAndSwipedListener{
    boolean onItemMove(int startPos,int endPos);
    void onItemDismiss(int pos);
}
