package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * Same shape as TabListBean, {type_list:[...]}. No field of an entry is read.
 */
public class TypeListYiDongBean {
    private List<TypeListBean> type_list;

    public List<TypeListBean> getType_list() {
        return type_list;
    }

    public static class TypeListBean {
    }
}
