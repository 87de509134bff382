/*
 * Holds a website's comments, each with a commenter name, a picture and text, plus its likes,
 * whose rows map no fields.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * The comments and likes of a website, {comment_list:[...], zan_list:[...]}.
 */
public class PingLunBean {
    private List<CommentListBean> comment_list;
    private List<ZanListBean> zan_list;

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public List<ZanListBean> getZan_list() {
        return zan_list;
    }

    public static class CommentListBean {
        private String name;
        private String picture_img_url;
        private String content;

        public String getName() {
            return name;
        }

        public String getPicture_img_url() {
            return picture_img_url;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * No fields, so a ZanListBean row carries nothing; only the size of zan_list is usable.
     */
    public static class ZanListBean {
    }
}
