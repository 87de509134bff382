/*
 * Holds a team's categories; each TypeListBean row keeps only the category id and name, with no
 * setters.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * The categories of a team, {type_list:[...]}.
 */
public class TabListBean {
    private List<TypeListBean> type_list;

    public List<TypeListBean> getType_list() {
        return type_list;
    }

    public static class TypeListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
