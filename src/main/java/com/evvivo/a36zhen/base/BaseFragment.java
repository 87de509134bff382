/*
 * Fragment base: subclasses give a layout id and an init hook, and the hook gets the inflated root
 * view before it is returned.
 */
package com.evvivo.a36zhen.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layout from getContentResid and hands the root view to init.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // False, because the fragment manager attaches the returned view itself; container only
        // supplies the layout params.
        View view = inflater.inflate(getContentResid(), container, false);
        init(view);
        return view;
    }

    protected abstract int getContentResid();

    protected void init(View view) {
    }
}
