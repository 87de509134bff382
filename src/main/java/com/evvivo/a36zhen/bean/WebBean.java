/*
 * Holds a result with a message, a success flag and one list of WebsiteListBean records. This is
 * the same layout as SeachBean and SouSuoBeanTwo, but with no team list. The list starts as null,
 * and getWebsite_list returns the stored reference, so callers share and can change it. Each
 * accessor touches only its own field, so no call order is needed.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

public class WebBean  {
    /**
     * Null until setMsg is called.
     */
    private String msg;
    /**
     * Primitive, so it defaults to false.
     */
    private boolean success;
    /**
     * Null rather than empty until set. Code that iterates it needs a null check first.
     */
    private List<WebsiteListBean> website_list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the same list object held here, not a copy.
     */
    public List<WebsiteListBean> getWebsite_list() {
        return website_list;
    }

    /**
     * Stores the caller's reference without copying. Passing null puts the field back to its unset
     * state.
     */
    public void setWebsite_list(List<WebsiteListBean> website_list) {
        this.website_list = website_list;
    }

    /**
     * Has the same fields as SouSuoBeanTwo.WebsiteListBean, without the type field of SeachBean's
     * version. It is a separate type from both, so values must be copied field by field.
     */
    public static class WebsiteListBean {
        private String create_date;
        private int create_member_id;
        private int id;
        /**
         * Object, so it may be null or hold any boxed value. Check its type before using it as a
         * number.
         */
        private Object picture_id;
        private String picture_ids;
        /**
         * Object rather than String, so a cast is needed to read it as text.
         */
        private Object picture_img_url;
        private Object picture_qcloud_url;
        /**
         * int with no bounds check. It reads 0 when never set.
         */
        private int read_num;
        /**
         * Object, independent of the int type_id. Nothing keeps them consistent.
         */
        private Object type_ids;
        private int type_id;
        private int status;
        private String website_name;
        /**
         * int counter, unchecked, with a default of 0.
         */
        private int zan_num;
        private String website_description;
        private int website_msg_id;
        /**
         * A team reference as a plain int, 0 by default and not resolved here.
         */
        private int team_id;
        /**
         * Stored and returned unchanged.
         */
        private String website;
        private String show_name;

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getType_ids() {
            return type_ids;
        }

        public void setType_ids(Object type_ids) {
            this.type_ids = type_ids;
        }

        public String getPicture_ids() {
            return picture_ids;
        }

        public void setPicture_ids(String picture_ids) {
            this.picture_ids = picture_ids;
        }

        public String getWebsite_name() {
            return website_name;
        }

        public void setWebsite_name(String website_name) {
            this.website_name = website_name;
        }

        public Object getPicture_img_url() {
            return picture_img_url;
        }

        public void setPicture_img_url(Object picture_img_url) {
            this.picture_img_url = picture_img_url;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getWebsite_description() {
            return website_description;
        }

        public void setWebsite_description(String website_description) {
            this.website_description = website_description;
        }

        public int getCreate_member_id() {
            return create_member_id;
        }

        public void setCreate_member_id(int create_member_id) {
            this.create_member_id = create_member_id;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public Object getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(Object picture_id) {
            this.picture_id = picture_id;
        }

        public Object getPicture_qcloud_url() {
            return picture_qcloud_url;
        }

        public void setPicture_qcloud_url(Object picture_qcloud_url) {
            this.picture_qcloud_url = picture_qcloud_url;
        }

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public int getZan_num() {
            return zan_num;
        }

        public void setZan_num(int zan_num) {
            this.zan_num = zan_num;
        }

        public int getWebsite_msg_id() {
            return website_msg_id;
        }

        public void setWebsite_msg_id(int website_msg_id) {
            this.website_msg_id = website_msg_id;
        }

        public int getTeam_id() {
            return team_id;
        }

        public void setTeam_id(int team_id) {
            this.team_id = team_id;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }
    }
}
