package com.evvivo.a36zhen.fragment;

import android.os.Bundle;

import com.evvivo.a36zhen.util.PathKey;

/**
 * 收藏夹协作: the same form as KaiFangFragment, but the new favorite is private.
 */

public class XieZuoFragment extends KaiFangFragment {

    public XieZuoFragment() {
        type = PathKey.Constant.SIMI;
    }

    public static XieZuoFragment newInstance() {
        Bundle args = new Bundle();
        XieZuoFragment fragment = new XieZuoFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
