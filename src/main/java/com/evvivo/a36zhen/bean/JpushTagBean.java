/*
 * Holds a success flag, a "to" string, two default image strings and a list of ListBean rows. Each
 * row combines team fields with member fields such as member_id, member_status, member_create_date
 * and is_team_admin. Getters return what setters stored, and unset fields keep false, 0 or null.
 * Java allows fields to be declared anywhere in a class body, so the ListBean fields that appear
 * between and after its methods are in scope for every method.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

public class JpushTagBean {

    private boolean success;
    private String user_default_img;
    /**
     * Stored as the string that was given, with no format check.
     */
    private String to;
    private String team_default_img;

    /**
     * Null until set; getList returns this same reference, so changes made through it affect this
     * object.
     */
    private List<ListBean> list;

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTeam_default_img() {
        return team_default_img;
    }

    public void setTeam_default_img(String team_default_img) {
        this.team_default_img = team_default_img;
    }

    public String getUser_default_img() {
        return user_default_img;
    }

    public void setUser_default_img(String user_default_img) {
        this.user_default_img = user_default_img;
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
     * Field types match TeamBean for the shared names (top and picture_id are int, picture_img_url
     * is a String) and add member data. create_date and member_create_date are separate fields, as
     * are status and member_status.
     */
    public static class ListBean {
        private int leader_id;
        private String qq_code;
        private String top_date;
        /**
         * Object-typed fields accept any value or null and must be checked before use.
         */
        private Object keywords;
        private Object m_top;
        private int fans_num;
        private String user_team_name;
        private String picture_img_url;
        private Object m_top_date;
        private Object qq;
        private String member_create_date;
        private int member_num;
        private int id;
        private int status;
        /**
         * Held as an int, not a boolean, so any value is accepted; code that tests it has to pick
         * which values it counts as true.
         */
        private int is_team_admin;
        private Object vip_level;
        private int create_member_id;
        private String tag_ids;
        private String create_date;
        private Object source;
        private String description;
        private String real_name;
        private int top;
        /**
         * member_id is separate from id and from create_member_id; nothing here keeps them
         * consistent.
         */
        private int member_id;
        private String picture_ids;

        public Object getVip_level() {
            return vip_level;
        }

        public void setVip_level(Object vip_level) {
            this.vip_level = vip_level;
        }

        /**
         * Declared between methods; the declaration position has no effect on access, since every
         * method in the class can use it.
         */
        private int member_status;

        public String getPicture_ids() {
            return picture_ids;
        }

        public void setPicture_ids(String picture_ids) {
            this.picture_ids = picture_ids;
        }

        /**
         * Reads new_msg, which is declared further down; this compiles because fields are in scope
         * throughout the class body.
         */
        public int getNew_msg() {
            return new_msg;
        }

        public void setNew_msg(int new_msg) {
            this.new_msg = new_msg;
        }

        /**
         * Also reads a field declared below; it returns 0 when never set.
         */
        public int getAuth_status() {
            return auth_status;
        }

        public void setAuth_status(int auth_status) {
            this.auth_status = auth_status;
        }

        /**
         * This second group of fields has the same defaults as the rest: 0 for the ints and null
         * for show_name.
         */
        private int picture_id;
        private String show_name;
        private int new_msg;
        private int auth_status;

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

        /**
         * Returns the raw int; no boolean conversion is done here.
         */
        public int getIs_team_admin() {
            return is_team_admin;
        }

        public void setIs_team_admin(int is_team_admin) {
            this.is_team_admin = is_team_admin;
        }

        public String getTag_ids() {
            return tag_ids;
        }

        public void setTag_ids(String tag_ids) {
            this.tag_ids = tag_ids;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(int picture_id) {
            this.picture_id = picture_id;
        }

        public Object getQq() {
            return qq;
        }

        public void setQq(Object qq) {
            this.qq = qq;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public String getTop_date() {
            return top_date;
        }

        public void setTop_date(String top_date) {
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

        public String getQq_code() {
            return qq_code;
        }

        public void setQq_code(String qq_code) {
            this.qq_code = qq_code;
        }

        public String getPicture_img_url() {
            return picture_img_url;
        }

        public void setPicture_img_url(String picture_img_url) {
            this.picture_img_url = picture_img_url;
        }

        /**
         * Returns a separate value from getCreate_date(), with no parsing.
         */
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

        /**
         * Returns 0 when never set, which looks the same as a stored zero.
         */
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
         * Returns null when never set.
         */
        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }
    }
}
