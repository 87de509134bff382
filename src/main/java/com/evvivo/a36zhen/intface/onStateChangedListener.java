/*
 * Callback contract with two no-argument notifications, named for an item being selected and for
 * an item being cleared.
 */
package com.evvivo.a36zhen.intface;

public interface onStateChangedListener {
    void onItemSelected();
    void onItemClear();
}
