/*
 * Holds a success flag and a list of ListEntity rows. Each row is a flat set of website fields
 * plus a few team fields (show_name, team_picture_id, team_picture_img_url), so one entity carries
 * both without needing a separate team object. As with the other data classes, nothing is
 * computed: getters return what setters stored, and unset fields keep false, 0 or null.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

public class HomeBean {

    /**
     * Defaults to false until set.
     */
    private boolean success;

    /**
     * Null until setList is called; the getter returns this same reference, not a copy.
     */
    private List<ListEntity> list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Stores the caller's list by reference, so later changes to it are visible here.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Some field types differ from FavoriteWeiGuanZhuBean.WebsiteListBean: website_description and
     * picture_ids are Object here but String there, picture_id is int here but Object there, and
     * picture_img_url is String here but Object there. Code that fills or copies between the two
     * classes has to account for this.
     */
    public static class ListEntity {
        private int team_id;
        private String show_name;
        private String website_name;
        private int id;
        /**
         * Object-typed, so it may hold null or a non-String value; check it before treating it as
         * text.
         */
        private Object website_description;
        private int create_member_id;
        private String create_date;
        /**
         * Int with default 0; a missing picture and a stored 0 look the same.
         */
        private int picture_id;
        private int account_num;
        private Object picture_qcloud_url;
        private int read_num;
        private int zan_num;
        private String user_team_name;
        private int website_msg_id;
        /**
         * Object-typed fields (type_ids, picture_ids, picture_qcloud_url) accept any value and
         * need a type check on read.
         */
        private Object type_ids;
        private int status;
        private Object picture_ids;
        private String picture_img_url;
        private int type_id;
        /**
         * team_picture_id and team_picture_img_url sit beside picture_id and picture_img_url and
         * are stored independently of them.
         */
        private int team_picture_id;
        private String team_picture_img_url;

        public String getUser_team_name() {
            return user_team_name;
        }

        public void setUser_team_name(String user_team_name) {
            this.user_team_name = user_team_name;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the stored Object without any conversion.
         */
        public Object getType_ids() {
            return type_ids;
        }

        public void setType_ids(Object type_ids) {
            this.type_ids = type_ids;
        }

        public Object getPicture_ids() {
            return picture_ids;
        }

        public void setPicture_ids(Object picture_ids) {
            this.picture_ids = picture_ids;
        }

        public String getWebsite_name() {
            return website_name;
        }

        public void setWebsite_name(String website_name) {
            this.website_name = website_name;
        }

        public String getPicture_img_url() {
            return picture_img_url;
        }

        public void setPicture_img_url(String picture_img_url) {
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

        public String getTeam_picture_img_url() {
            return team_picture_img_url;
        }

        public void setTeam_picture_img_url(String team_picture_img_url) {
            this.team_picture_img_url = team_picture_img_url;
        }

        /**
         * Returns Object, unlike the String version in WebsiteListBean.
         */
        public Object getWebsite_description() {
            return website_description;
        }

        public void setWebsite_description(Object website_description) {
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

        public int getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(int picture_id) {
            this.picture_id = picture_id;
        }

        public int getAccount_num() {
            return account_num;
        }

        public void setAccount_num(int account_num) {
            this.account_num = account_num;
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

        /**
         * Returns 0 when never set; nothing here checks it against any other id.
         */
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

        public int getTeam_picture_id() {
            return team_picture_id;
        }

        public void setTeam_picture_id(int team_picture_id) {
            this.team_picture_id = team_picture_id;
        }
    }
}
