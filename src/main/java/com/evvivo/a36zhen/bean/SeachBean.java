/*
 * Holds a result with a message, a success flag and two lists: one of TeamListBean records and one
 * of WebsiteListBean records. Both lists start as null rather than empty. Each list getter returns
 * the stored list itself, not a copy, so entries added or removed through it show up in this
 * object. The two nested record classes have no link in code. A WebsiteListBean carries a team_id
 * int, but nothing here looks up the matching TeamListBean. No method validates or derives a
 * value, so any call order works.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

public class SeachBean {
    /**
     * Null until setMsg is called. No default text is supplied.
     */
    private String msg;
    /**
     * Primitive, so it defaults to false and cannot tell an unset flag from a stored false.
     */
    private boolean success;
    /**
     * Null when never set, so code that iterates getTeam_list() directly would throw
     * NullPointerException. Callers need a null check first.
     */
    private List<TeamListBean> team_list;
    /**
     * Same null default as team_list. The two lists are set independently, so one can be filled
     * while the other is still null.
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
     * Returns the live list reference, so adding, removing or sorting through it changes this
     * bean's contents.
     */
    public List<TeamListBean> getTeam_list() {
        return team_list;
    }

    /**
     * Stores the given reference without copying it, so later edits the caller makes to that list
     * are visible here. Passing null restores the unset state.
     */
    public void setTeam_list(List<TeamListBean> team_list) {
        this.team_list = team_list;
    }

    public List<WebsiteListBean> getWebsite_list() {
        return website_list;
    }

    public void setWebsite_list(List<WebsiteListBean> website_list) {
        this.website_list = website_list;
    }

    /**
     * Compared with SouSuoBeanTwo.TeamListBean, this class also has user_name and type. Compared
     * with MyFavorityBean.TeamBean, it adds member_status, user_name and type, lacks new_msg, and
     * types picture_img_url as String, picture_id as int and description as String. Code copying
     * between these classes has to convert those fields one by one.
     */
    public static class TeamListBean {
        private int auth_status;
        private Object top_date;
        private Object keywords;
        private int status;
        private String picture_ids;
        private Object qq_code;
        private Object m_top;
        /**
         * Plain int, so an unset value reads 0.
         */
        private int member_status;
        private int fans_num;
        /**
         * String here, unlike WebsiteListBean.picture_img_url below, which is Object. Readers of
         * the two lists must treat the same name differently.
         */
        private String picture_img_url;
        private Object m_top_date;
        private int member_num;
        private int id;
        /**
         * Present here but not in SouSuoBeanTwo.TeamListBean. Null until set.
         */
        private String user_name;
        private int create_member_id;
        private Object tag_ids;
        private int leader_id;
        private String create_date;
        /**
         * An int here, so it always has a value and defaults to 0. WebsiteListBean.picture_id is
         * Object instead and can be null.
         */
        private int picture_id;
        private String description;
        private String real_name;
        private Object qq;
        private String show_name;
        private Object top;
        /**
         * Declared last, but its accessors come first in the class. Order has no effect, since
         * each accessor touches only its own field.
         */
        private int type;

        /**
         * Returns 0 when setType was never called, because int fields default to 0.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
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

        public String getPicture_ids() {
            return picture_ids;
        }

        public void setPicture_ids(String picture_ids) {
            this.picture_ids = picture_ids;
        }

        public Object getQq_code() {
            return qq_code;
        }

        public void setQq_code(Object qq_code) {
            this.qq_code = qq_code;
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

        public String getPicture_img_url() {
            return picture_img_url;
        }

        public void setPicture_img_url(String picture_img_url) {
            this.picture_img_url = picture_img_url;
        }

        public Object getM_top_date() {
            return m_top_date;
        }

        public void setM_top_date(Object m_top_date) {
            this.m_top_date = m_top_date;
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

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getCreate_member_id() {
            return create_member_id;
        }

        public void setCreate_member_id(int create_member_id) {
            this.create_member_id = create_member_id;
        }

        public Object getTag_ids() {
            return tag_ids;
        }

        public void setTag_ids(Object tag_ids) {
            this.tag_ids = tag_ids;
        }

        public int getLeader_id() {
            return leader_id;
        }

        public void setLeader_id(int leader_id) {
            this.leader_id = leader_id;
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

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public Object getQq() {
            return qq;
        }

        public void setQq(Object qq) {
            this.qq = qq;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public Object getTop() {
            return top;
        }

        public void setTop(Object top) {
            this.top = top;
        }
    }

    /**
     * Has the same fields as the WebsiteListBean classes in SouSuoBeanTwo and WebBean, plus type.
     * They are still three separate types, so an instance of one cannot be assigned to a variable
     * of another even where the fields match.
     */
    public static class WebsiteListBean {
        private String create_date;
        private int create_member_id;
        private int id;
        /**
         * Object, so it may hold null or any boxed value. A reader must test its runtime type
         * before treating it as a number.
         */
        private Object picture_id;
        private String picture_ids;
        private Object picture_img_url;
        /**
         * Object with no conversion here. Whatever value was stored is returned as is.
         */
        private Object picture_qcloud_url;
        /**
         * int counter with no bounds check, so negative values are stored as given. It defaults to
         * 0.
         */
        private int read_num;
        /**
         * Object, while type_id next to it is int. The two are set separately, and nothing keeps
         * them consistent.
         */
        private Object type_ids;
        private int type_id;
        private int status;
        private String website_name;
        /**
         * Same int rules as read_num: no range check, and 0 when never set.
         */
        private int zan_num;
        private String website_description;
        private int website_msg_id;
        /**
         * Plain int reference to a team. It defaults to 0 and is not checked against any
         * TeamListBean id.
         */
        private int team_id;
        /**
         * Stored and returned unchanged, with no format or null check.
         */
        private String website;
        private String show_name;
        /**
         * Only this copy of WebsiteListBean has type. Its default is 0.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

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
