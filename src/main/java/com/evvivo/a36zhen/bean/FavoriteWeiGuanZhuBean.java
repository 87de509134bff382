/*
 * Holds one response as plain mutable data: a success flag, one TeamBean, a list of
 * WebsiteListBean entries, a list of TypeListBean entries and two default image strings. No method
 * computes anything: each getter returns what its setter last stored, and a field that was never
 * set keeps its Java default (false, 0 or null). The nested classes are static, so their instances
 * can be created and filled without an outer object. Lists are stored and handed out by reference,
 * so a change made through a getter's result shows up in this object.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

public class FavoriteWeiGuanZhuBean {

    /**
     * Defaults to false, so a freshly built instance reads as unsuccessful until setSuccess(true)
     * is called.
     */
    private boolean success;
    /**
     * Null until set, so a caller reading team fields through getTeam() has to check for null
     * first.
     */
    private TeamBean team;
    /**
     * Only holds a string; nothing in this class puts it in place of a missing per-item image, so
     * any fallback has to be done by the caller.
     */
    private String team_default_img;
    /**
     * Null until set, which is a different state from an empty list; callers that iterate it
     * should check for both.
     */
    private List<TypeListBean> type_list;
    private String user_default_img;
    /**
     * Same null-versus-empty rule as type_list; the order of entries is exactly the order of the
     * list that was passed to the setter.
     */
    private List<WebsiteListBean> website_list;

    /**
     * Returns null when no value was ever stored.
     */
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

    public TeamBean getTeam() {
        return team;
    }

    public void setTeam(TeamBean team) {
        this.team = team;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through the result
     * changes this object.
     */
    public List<WebsiteListBean> getWebsite_list() {
        return website_list;
    }

    /**
     * Keeps the caller's reference, so later changes the caller makes to that list are visible
     * through getWebsite_list().
     */
    public void setWebsite_list(List<WebsiteListBean> website_list) {
        this.website_list = website_list;
    }

    /**
     * Also returns the live list; it can be null if setType_list was never called.
     */
    public List<TypeListBean> getType_list() {
        return type_list;
    }

    public void setType_list(List<TypeListBean> type_list) {
        this.type_list = type_list;
    }

    /**
     * Flat data for a single team. Getter and setter names keep the underscores of the fields
     * (auth_status becomes getAuth_status), so any property names that a bean-style tool derives
     * from them keep the underscores as well.
     */
    public static class TeamBean {

        /**
         * An int with no range check; any value is accepted, and 0 stands both for "not set" and
         * for a stored zero.
         */
        private int auth_status;
        private String create_date;
        private int create_member_id;
        private String description;
        /**
         * Counts such as fans_num and member_num default to 0, so an unset count cannot be told
         * apart from a real zero.
         */
        private int fans_num;
        private int id;
        /**
         * Object-typed fields such as keywords, m_top, m_top_date, source and vip_level accept any
         * value, including null, so reading them needs an instanceof check or a cast.
         */
        private Object keywords;
        private int leader_id;
        private Object m_top;
        private Object m_top_date;
        private int member_num;
        /**
         * picture_id and picture_ids are separate fields; setting one never updates the other.
         */
        private int picture_id;
        private String picture_ids;
        /**
         * Stored as the string that was given; no URL check is made.
         */
        private String picture_img_url;
        private Object qq;
        private String qq_code;
        private String real_name;
        private String show_name;
        private Object source;
        private int status;
        private String tag_ids;
        /**
         * top is an int here but an Object in WebsiteListBean, so a value cannot be copied between
         * the two classes without converting it.
         */
        private int top;
        /**
         * Stored as a String, with no date parsing or format check.
         */
        private String top_date;
        private Object vip_level;

        public int getAuth_status() {
            return auth_status;
        }

        public void setAuth_status(int auth_status) {
            this.auth_status = auth_status;
        }

        /**
         * Returns Object, so callers decide how to interpret the value; null is returned if it was
         * never set.
         */
        public Object getVip_level() {
            return vip_level;
        }

        public void setVip_level(Object vip_level) {
            this.vip_level = vip_level;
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

        public String getPicture_ids() {
            return picture_ids;
        }

        public void setPicture_ids(String picture_ids) {
            this.picture_ids = picture_ids;
        }

        public String getQq_code() {
            return qq_code;
        }

        public void setQq_code(String qq_code) {
            this.qq_code = qq_code;
        }

        public Object getM_top() {
            return m_top;
        }

        public void setM_top(Object m_top) {
            this.m_top = m_top;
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

        /**
         * Plain int with no uniqueness rule; nothing here ties it to the team_id values held by
         * list entries.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCreate_member_id() {
            return create_member_id;
        }

        public void setCreate_member_id(int create_member_id) {
            this.create_member_id = create_member_id;
        }

        public String getTag_ids() {
            return tag_ids;
        }

        public void setTag_ids(String tag_ids) {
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

        /**
         * Returns whatever object was stored, with no conversion.
         */
        public Object getSource() {
            return source;
        }

        public void setSource(Object source) {
            this.source = source;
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

        public int getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(int picture_id) {
            this.picture_id = picture_id;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public Object getQq() {
            return qq;
        }

        public void setQq(Object qq) {
            this.qq = qq;
        }

        /**
         * Returns 0 when never set.
         */
        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }
    }

    /**
     * Flat data for one entry of website_list. Several fields that share a name with TeamBean have
     * a different type here (picture_id and picture_img_url are Object, top is Object), so code
     * that handles both classes cannot treat these fields the same way.
     */
    public static class WebsiteListBean {

        private int account_num;
        private String create_date;
        private int create_member_id;
        private int id;
        /**
         * Object-typed fields accept any value or null and need a check before they are used as a
         * specific type.
         */
        private Object picture_color;
        /**
         * Object here but int in TeamBean.
         */
        private Object picture_id;
        private String picture_ids;
        /**
         * Object here, while user_picture_img_url below is a String, so only the user image URL
         * can be read without a cast.
         */
        private Object picture_img_url;
        private Object picture_qcloud_url;
        private int read_num;
        private int status;
        /**
         * Plain int; nothing in this class checks it against TeamBean.id.
         */
        private int team_id;
        private Object top;
        private Object top_date;
        private int type_id;
        /**
         * type_ids is an Object and type_id an int; they are stored independently, and neither one
         * is derived from the other.
         */
        private Object type_ids;
        private int user_id;
        private String user_name;
        private int user_picture_id;
        private String user_picture_img_url;
        private String user_team_name;
        private String website;
        /**
         * A String here, while HomeBean.ListEntity holds a field of the same name as an Object.
         */
        private String website_description;
        private int website_msg_id;
        private String website_name;
        /**
         * Int counters default to 0 and have no upper bound or overflow check in this class.
         */
        private int zan_num;

        public Object getPicture_color() {
            return picture_color;
        }

        public void setPicture_color(Object picture_color) {
            this.picture_color = picture_color;
        }

        public String getPicture_ids() {
            return picture_ids;
        }

        public void setPicture_ids(String picture_ids) {
            this.picture_ids = picture_ids;
        }

        /**
         * Returns Object; callers must check its runtime type before using it.
         */
        public Object getType_ids() {
            return type_ids;
        }

        public void setType_ids(Object type_ids) {
            this.type_ids = type_ids;
        }

        public String getWebsite_name() {
            return website_name;
        }

        public void setWebsite_name(String website_name) {
            this.website_name = website_name;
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

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        /**
         * Returns Object even though the same name is an int in TeamBean.
         */
        public Object getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(Object picture_id) {
            this.picture_id = picture_id;
        }

        public int getAccount_num() {
            return account_num;
        }

        public void setAccount_num(int account_num) {
            this.account_num = account_num;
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

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        /**
         * Returns Object, unlike TeamBean.getTop(), which returns int.
         */
        public Object getTop() {
            return top;
        }

        public void setTop(Object top) {
            this.top = top;
        }

        public Object getTop_date() {
            return top_date;
        }

        public void setTop_date(Object top_date) {
            this.top_date = top_date;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getWebsite() {
            return website;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        public String getUser_picture_img_url() {
            return user_picture_img_url;
        }

        public void setUser_picture_img_url(String user_picture_img_url) {
            this.user_picture_img_url = user_picture_img_url;
        }

        /**
         * Returns Object; a caller that wants a URL string has to check and cast it.
         */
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

        public String getUser_team_name() {
            return user_team_name;
        }

        public void setUser_team_name(String user_team_name) {
            this.user_team_name = user_team_name;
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

        /**
         * Returns whatever was stored, or null.
         */
        public Object getPicture_qcloud_url() {
            return picture_qcloud_url;
        }

        public void setPicture_qcloud_url(Object picture_qcloud_url) {
            this.picture_qcloud_url = picture_qcloud_url;
        }

        public int getWebsite_msg_id() {
            return website_msg_id;
        }

        public void setWebsite_msg_id(int website_msg_id) {
            this.website_msg_id = website_msg_id;
        }

        /**
         * Returns 0 when never set, which is indistinguishable from a stored zero.
         */
        public int getTeam_id() {
            return team_id;
        }

        public void setTeam_id(int team_id) {
            this.team_id = team_id;
        }

        public int getUser_picture_id() {
            return user_picture_id;
        }

        public void setUser_picture_id(int user_picture_id) {
            this.user_picture_id = user_picture_id;
        }
    }

    /**
     * Flat data for one entry of type_list. level, idx and parent_id are stored as given, and
     * nothing here sorts entries by idx or builds a tree from parent_id; any such ordering or
     * nesting is done by the caller.
     */
    public static class TypeListBean {

        private String create_date;
        private int create_member_id;
        private int id;
        /**
         * idx is a plain int and does not decide the position of this entry in the list; the
         * position comes from the list itself.
         */
        private int idx;
        private int last_status;
        /**
         * Defaults to 0; no range is enforced.
         */
        private int level;
        private String name;
        /**
         * An Object, so it may hold null, a number or anything else, unlike the int id fields
         * around it.
         */
        private Object parent_id;
        private int status;
        private int team_id;

        /**
         * Returns 0 when never set.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCreate_member_id() {
            return create_member_id;
        }

        public void setCreate_member_id(int create_member_id) {
            this.create_member_id = create_member_id;
        }


        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getIdx() {
            return idx;
        }

        public void setIdx(int idx) {
            this.idx = idx;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public int getLast_status() {
            return last_status;
        }

        public void setLast_status(int last_status) {
            this.last_status = last_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTeam_id() {
            return team_id;
        }

        public void setTeam_id(int team_id) {
            this.team_id = team_id;
        }


        /**
         * Returns the stored Object as is; callers that compare it to an int id must convert it
         * first.
         */
        public Object getParent_id() {
            return parent_id;
        }

        public void setParent_id(Object parent_id) {
            this.parent_id = parent_id;
        }

    }
}
