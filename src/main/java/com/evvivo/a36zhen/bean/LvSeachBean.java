/*
 * Holds the search history as a list of rows, each carrying only the searched text in content.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * The search history, {list:[{content}]}.
 */
public class LvSeachBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
