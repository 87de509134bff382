/*
 * Holds a result record made of a success flag, two default image strings and a list of ListBean
 * rows. Each row is a flat record with one getter and one setter per field. No method checks or
 * converts values, and fields keep their Java defaults (false, 0, null) until they are set.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

public class AllFavorityList {

    /**
     * These default image strings sit beside the list, not in each row; nothing here applies them
     * to rows whose own image fields are empty.
     */
    private String user_default_img;
    private String team_default_img;
    private boolean success;
    /**
     * Stays null until setList is called, so getList can return null.
     */
    private List<ListBean> list;

    public String getUser_default_img() {
        return user_default_img;
    }

    public void setUser_default_img(String user_default_img) {
        this.user_default_img = user_default_img;
    }

    public String getTeam_default_img() {
        return team_default_img;
    }

    public void setTeam_default_img(String team_default_img) {
        this.team_default_img = team_default_img;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One row of the list, close to FavoriteBean.ListEntity. Here m_top, description, picture_id,
     * qq_code, picture_img_url and m_top_date are typed Object, so they hold whatever was set and
     * must be type-checked before a cast.
     */
    public static class ListBean {

        private Object m_top;
        /**
         * Int fields default to 0 when never set, so a 0 cannot be told apart from a missing
         * value.
         */
        private int member_status;
        private int fans_num;
        private int member_num;
        private int id;
        private int is_team_admin;
        private Object tag_ids;
        private String create_date;
        private Object description;
        private Object picture_id;
        private Object qq;
        private Object top;
        private int auth_status;
        private Object top_date;
        private Object keywords;
        private int status;
        private Object qq_code;
        /**
         * picture_img_url is Object here but String in ChooseBean and FavoriteBean.ListEntity, so
         * copying it across needs a cast or a string conversion.
         */
        private Object picture_img_url;
        private String member_create_date;
        private Object m_top_date;
        private int member_id;
        private String user_team_name;
        private int create_member_id;
        private int leader_id;
        private Object source;
        private String real_name;
        private String show_name;
        private int new_msg;
        private Object vip_level;
        private String picture_ids;

        /**
         * Returns whatever object was last set, or null; no type is enforced.
         */
        public Object getVip_level() {
            return vip_level;
        }

        public void setVip_level(Object vip_level) {
            this.vip_level = vip_level;
        }

        public String getPicture_ids() {
            return picture_ids;
        }

        public void setPicture_ids(String picture_ids) {
            this.picture_ids = picture_ids;
        }

        /**
         * new_msg is an int, so an unset value reads as 0.
         */
        public int getNew_msg() {
            return new_msg;
        }

        public void setNew_msg(int new_msg) {
            this.new_msg = new_msg;
        }

        public Object getM_top() {
            return m_top;
        }

        public void setM_top(Object m_top) {
            this.m_top = m_top;
        }

        public int getMember_status() {
            return member_status;
        }

        public void setMember_status(int member_status) {
            this.member_status = member_status;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public int getMember_num() {
            return member_num;
        }

        public void setMember_num(int member_num) {
            this.member_num = member_num;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIs_team_admin() {
            return is_team_admin;
        }

        public void setIs_team_admin(int is_team_admin) {
            this.is_team_admin = is_team_admin;
        }

        public Object getTag_ids() {
            return tag_ids;
        }

        public void setTag_ids(Object tag_ids) {
            this.tag_ids = tag_ids;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        /**
         * description is Object here but String in FavoriteBean.ListEntity and ChooseBean, so
         * callers wanting text must check its type and convert it.
         */
        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public Object getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(Object picture_id) {
            this.picture_id = picture_id;
        }

        public Object getQq() {
            return qq;
        }

        public void setQq(Object qq) {
            this.qq = qq;
        }

        public Object getTop() {
            return top;
        }

        public void setTop(Object top) {
            this.top = top;
        }

        public int getAuth_status() {
            return auth_status;
        }

        public void setAuth_status(int auth_status) {
            this.auth_status = auth_status;
        }

        public Object getTop_date() {
            return top_date;
        }

        public void setTop_date(Object top_date) {
            this.top_date = top_date;
        }

        public Object getKeywords() {
            return keywords;
        }

        public void setKeywords(Object keywords) {
            this.keywords = keywords;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public Object getQq_code() {
            return qq_code;
        }

        public void setQq_code(Object qq_code) {
            this.qq_code = qq_code;
        }

        public Object getPicture_img_url() {
            return picture_img_url;
        }

        public void setPicture_img_url(Object picture_img_url) {
            this.picture_img_url = picture_img_url;
        }

        public String getMember_create_date() {
            return member_create_date;
        }

        public void setMember_create_date(String member_create_date) {
            this.member_create_date = member_create_date;
        }

        public Object getM_top_date() {
            return m_top_date;
        }

        public void setM_top_date(Object m_top_date) {
            this.m_top_date = m_top_date;
        }

        public int getMember_id() {
            return member_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public String getUser_team_name() {
            return user_team_name;
        }

        public void setUser_team_name(String user_team_name) {
            this.user_team_name = user_team_name;
        }

        public int getCreate_member_id() {
            return create_member_id;
        }

        public void setCreate_member_id(int create_member_id) {
            this.create_member_id = create_member_id;
        }

        public int getLeader_id() {
            return leader_id;
        }

        public void setLeader_id(int leader_id) {
            this.leader_id = leader_id;
        }

        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
            this.source = source;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        /**
         * show_name is a plain String with no null check, so readers that call equals on it must
         * handle null themselves.
         */
        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }
    }
}
