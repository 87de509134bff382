/*
 * Holds a result record made of a success flag, one UserEntity and a list of ListEntity rows. Each
 * class is a flat set of fields with one getter and one setter per field, and no method checks or
 * converts values. ListEntity gives String or int types to several fields that
 * AllFavorityList.ListBean keeps as Object, so values cannot be moved between the two without
 * conversion.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

public class FavoriteBean {

    private boolean success;
    /**
     * user and list stay null until their setters are called, so getUser and getList can return
     * null.
     */
    private UserEntity user;

    private List<ListEntity> list;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Account record with ids, counters, dates kept as strings and several Object-typed fields. It
     * declares no constructor, so every field starts at its Java default.
     */
    public static class UserEntity {
        private int id;
        /**
         * token, password and email are held as plain Strings and returned unchanged by their
         * getters.
         */
        private String token;
        /**
         * token_date, last_login_date and create_date are kept as Strings, so comparing or sorting
         * them needs parsing by the caller.
         */
        private String token_date;
        private int register;
        private int status;
        private String name;
        private String password;
        private String email;
        private String last_login_date;
        /**
         * last_login_ip, top_index, top_index_date, description, picture_id, picture_img_url and
         * qq_openid are Object: each holds any value set and is null by default.
         */
        private Object last_login_ip;
        private Object top_index;
        private Object top_index_date;
        private Object description;
        private Object picture_id;
        private Object picture_img_url;
        private String invite_code;
        private String create_date;
        private int set_tag;
        private String picture_ids;
        /**
         * notice_num is an int, so an unset value reads as 0 rather than null.
         */
        private int notice_num;
        private Object qq_openid;

        public String getToken_date() {
            return token_date;
        }

        public void setToken_date(String token_date) {
            this.token_date = token_date;
        }

        public Object getTop_index_date() {
            return top_index_date;
        }

        public void setTop_index_date(Object top_index_date) {
            this.top_index_date = top_index_date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getLast_login_date() {
            return last_login_date;
        }

        public void setLast_login_date(String last_login_date) {
            this.last_login_date = last_login_date;
        }

        public String getPicture_ids() {
            return picture_ids;
        }

        public void setPicture_ids(String picture_ids) {
            this.picture_ids = picture_ids;
        }

        public int getNotice_num() {
            return notice_num;
        }

        public void setNotice_num(int notice_num) {
            this.notice_num = notice_num;
        }

        public Object getQq_openid() {
            return qq_openid;
        }

        public void setQq_openid(Object qq_openid) {
            this.qq_openid = qq_openid;
        }

        public Object getLast_login_ip() {
            return last_login_ip;
        }

        public void setLast_login_ip(Object last_login_ip) {
            this.last_login_ip = last_login_ip;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public Object getPicture_img_url() {
            return picture_img_url;
        }

        public void setPicture_img_url(Object picture_img_url) {
            this.picture_img_url = picture_img_url;
        }

        public int getRegister() {
            return register;
        }

        public void setRegister(int register) {
            this.register = register;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSet_tag() {
            return set_tag;
        }

        public void setSet_tag(int set_tag) {
            this.set_tag = set_tag;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public Object getTop_index() {
            return top_index;
        }

        public void setTop_index(Object top_index) {
            this.top_index = top_index;
        }

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(Object picture_id) {
            this.picture_id = picture_id;
        }

        public String getInvite_code() {
            return invite_code;
        }

        public void setInvite_code(String invite_code) {
            this.invite_code = invite_code;
        }
    }

    /**
     * One list row. Unlike AllFavorityList.ListBean, description, picture_img_url, qq_code and
     * m_top_date are String here, and picture_id and m_top are int.
     */
    public static class ListEntity {
        private String description;
        private String show_name;
        private int fans_num;
        private int status;
        private String real_name;
        private int create_member_id;
        private String user_team_name;
        private int id;
        private String create_date;
        private int new_msg;
        private int member_status;
        private int member_id;
        private String picture_img_url;
        private int leader_id;
        private int member_num;
        private int auth_status;
        /**
         * picture_id is an int here, so a missing value reads as 0; in AllFavorityList.ListBean
         * the same field is Object and stays null.
         */
        private int picture_id;
        private String qq_code;
        private int is_team_admin;
        /**
         * keywords, qq, top_date, top and tag_ids are Object in both row classes, so they hold any
         * value set and are null by default.
         */
        private Object keywords;
        private Object qq;
        private Object top_date;
        private Object top;
        private String member_create_date;
        private Object tag_ids;
        private String m_top_date;
        /**
         * m_top is an int here while m_top_date is a String; in AllFavorityList.ListBean both are
         * Object.
         */
        private int m_top;
        /**
         * picture_ids is a String in this row, in UserEntity and in AllFavorityList.ListBean.
         */
        private String picture_ids;

        public String getPicture_ids() {
            return picture_ids;
        }

        public void setPicture_ids(String picture_ids) {
            this.picture_ids = picture_ids;
        }

        public int getM_top() {
            return m_top;
        }

        public void setM_top(int m_top) {
            this.m_top = m_top;
        }

        public int getNew_msg() {
            return new_msg;
        }

        public void setNew_msg(int new_msg) {
            this.new_msg = new_msg;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public int getMember_status() {
            return member_status;
        }

        public void setMember_status(int member_status) {
            this.member_status = member_status;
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

        public String getMember_create_date() {
            return member_create_date;
        }

        public void setMember_create_date(String member_create_date) {
            this.member_create_date = member_create_date;
        }

        /**
         * Returns the date as the String that was set, or null; no parsing is done.
         */
        public String getM_top_date() {
            return m_top_date;
        }

        public void setM_top_date(String m_top_date) {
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

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        /**
         * show_name is null until set, so callers comparing it with equals must guard against
         * null.
         */
        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }
    }
}
