/*
 * Holds a second record with the same outer shape as YaoQingBean: a success flag, one member, one
 * team, a website list and a type list. It declares its own nested classes, so the two are not
 * interchangeable. A YaoQingBean.TeamBean cannot be assigned where YiGuanZhuTeamBean.TeamBean is
 * expected, and moving data across means copying field by field. Getters return stored references
 * and setters store them as given, with no copying or checks. Several website and type fields have
 * concrete types here where YaoQingBean uses Object, and the member class is not Serializable.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * Only the implicit public no-argument constructor exists. A new instance has success false and
 * every reference field null.
 */
public class YiGuanZhuTeamBean {

    /**
     * member and team are set independently. Nothing here checks that member.team_id equals
     * team.id.
     */
    private MemberBean member;
    private TeamBean team;
    /**
     * A primitive, so an unset flag reads false, the same as a reported false.
     */
    private boolean success;
    /**
     * Null until set, and the getter hands back that same list. Callers must null-check, and any
     * change they make to the returned list changes this bean's contents.
     */
    private List<WebsiteListBean> website_list;
    private List<TypeListBean> type_list;

    public MemberBean getMember() {
        return member;
    }

    public void setMember(MemberBean member) {
        this.member = member;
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

    public List<WebsiteListBean> getWebsite_list() {
        return website_list;
    }

    /**
     * Keeps the caller's list object rather than a copy, so later edits to it by the caller are
     * seen here.
     */
    public void setWebsite_list(List<WebsiteListBean> website_list) {
        this.website_list = website_list;
    }

    public List<TypeListBean> getType_list() {
        return type_list;
    }

    public void setType_list(List<TypeListBean> type_list) {
        this.type_list = type_list;
    }

    /**
     * Same fields as YaoQingBean.MemberBean, but it does not implement Serializable. Writing an
     * instance with ObjectOutputStream throws NotSerializableException. Values move between the
     * two member classes only through the accessors.
     */
    public static class MemberBean {

        private int id;
        private String picture_img_url;
        private String user_name;
        private String user_team_name;
        /**
         * An int stored without limits. Code reading it chooses how to treat values other than 0
         * and 1.
         */
        private int is_team_admin;
        private int idx;
        /**
         * Text only, never parsed here. Null if unset.
         */
        private String create_date;
        private int status;
        private int user_id;
        private int new_msg;
        private int team_id;
        private int push_msg;

        /**
         * Reads 0 when never set, which cannot be told apart from an explicit 0.
         */
        public int getPush_msg() {
            return push_msg;
        }

        public void setPush_msg(int push_msg) {
            this.push_msg = push_msg;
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

        public String getUser_team_name() {
            return user_team_name;
        }

        public void setUser_team_name(String user_team_name) {
            this.user_team_name = user_team_name;
        }

        public int getIs_team_admin() {
            return is_team_admin;
        }

        public void setIs_team_admin(int is_team_admin) {
            this.is_team_admin = is_team_admin;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getNew_msg() {
            return new_msg;
        }

        public void setNew_msg(int new_msg) {
            this.new_msg = new_msg;
        }

        public String getPicture_img_url() {
            return picture_img_url;
        }

        public void setPicture_img_url(String picture_img_url) {
            this.picture_img_url = picture_img_url;
        }

        public int getTeam_id() {
            return team_id;
        }

        public void setTeam_id(int team_id) {
            this.team_id = team_id;
        }

    }

    /**
     * Lacks the vip_level and source fields that the team class in YaoQingBean has, so this class
     * has nowhere to store those values. It also does not implement Serializable.
     */
    public static class TeamBean {

        private int auth_status;
        /**
         * The Object fields here (top_date, keywords, m_top, m_top_date, tag_ids, qq, top) hold
         * any value or null. Test with instanceof before casting, or a ClassCastException surfaces
         * at the caller.
         */
        private Object top_date;
        private Object keywords;
        private int status;
        private String picture_ids;
        private String qq_code;
        private Object m_top;
        /**
         * fans_num and member_num are ints kept as given, with no non-negative check.
         */
        private int fans_num;
        private String picture_img_url;
        private Object m_top_date;
        private int member_num;
        private int id;
        private int create_member_id;
        private Object tag_ids;
        private int leader_id;
        private String create_date;
        /**
         * description, real_name and show_name are independent Strings. None falls back to another
         * when null.
         */
        private String description;
        private String real_name;
        private int picture_id;
        private String show_name;
        private Object qq;
        private Object top;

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

        public Object getTop() {
            return top;
        }

        public void setTop(Object top) {
            this.top = top;
        }
    }

    /**
     * One entry of website_list. Here picture_ids, picture_img_url and picture_qcloud_url are
     * Strings and picture_id is an int, so they read without casts. The cost is that picture_id
     * gives 0 when absent instead of null.
     */
    public static class WebsiteListBean {

        /**
         * picture_color stays Object, unlike the picture fields below it, so it still needs a type
         * check before use.
         */
        private Object picture_color;
        private String picture_ids;
        private Object type_ids;
        private String website_name;
        private int id;
        private String website_description;
        private String create_date;
        /**
         * A primitive int, so an entry with no picture and one with picture_id 0 look the same to
         * callers.
         */
        private int picture_id;
        private int read_num;
        private int zan_num;
        private int user_id;
        /**
         * top and top_date are Object and may be null or of any type.
         */
        private Object top;
        private Object top_date;
        private int status;
        private String website;
        private String user_picture_img_url;
        private String picture_img_url;
        private int type_id;
        private String user_team_name;
        private String user_name;
        private int create_member_id;
        /**
         * A String that is stored unchecked. It may be null and is not tied to picture_img_url.
         */
        private String picture_qcloud_url;
        private int website_msg_id;
        private int team_id;
        private int user_picture_id;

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
         * Never null. It returns 0 when the value was not set.
         */
        public int getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(int picture_id) {
            this.picture_id = picture_id;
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

        public String getPicture_qcloud_url() {
            return picture_qcloud_url;
        }

        public void setPicture_qcloud_url(String picture_qcloud_url) {
            this.picture_qcloud_url = picture_qcloud_url;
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

        public int getUser_picture_id() {
            return user_picture_id;
        }

        public void setUser_picture_id(int user_picture_id) {
            this.user_picture_id = user_picture_id;
        }
    }

    /**
     * One entry of type_list. level is an int here, so it reads 0 when unset, while parent_id
     * stays Object and may be null.
     */
    public static class TypeListBean {

        private int id;
        private int create_member_id;
        /**
         * Typed int, unlike YaoQingBean.TypeListBean where it is Object. Values cannot be copied
         * between the two without a conversion.
         */
        private int level;
        private int idx;
        private String create_date;
        private int status;
        private int last_status;
        private String name;
        private int team_id;
        /**
         * No link to other entries is resolved here. Matching parent_id against ids is the
         * caller's job, and null must be allowed for.
         */
        private Object parent_id;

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

        /**
         * Returns 0 for an entry whose level was never set.
         */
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
         * Returns the stored Object uncast. Test its type before comparing it with an int id,
         * since Object.equals against a boxed Integer only matches a value of the same type.
         */
        public Object getParent_id() {
            return parent_id;
        }

        public void setParent_id(Object parent_id) {
            this.parent_id = parent_id;
        }
    }
}
