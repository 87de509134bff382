/*
 * Holds a result made of a success flag and a single nested TeamBean record, each reached only
 * through a getter and setter pair. Nothing is computed or checked: every getter returns exactly
 * what its matching setter last stored, so the order of calls does not matter. A new instance
 * reports success as false and team as null until they are set, so a reader must check team for
 * null before using it.
 */
package com.evvivo.a36zhen.bean;

public class MyFavorityBean {
    /**
     * Null until setTeam is called. getTeam hands back this same reference, so changes made
     * through the returned TeamBean also change the record held here.
     */
    private TeamBean team;
    /**
     * Primitive boolean, so it reads false rather than null when it was never assigned, and an
     * unset flag looks the same as a stored false.
     */
    private boolean success;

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
     * Static nested class, so it can be created without an enclosing MyFavorityBean. Its fields
     * mix int, String and Object. The Object fields accept any value, so a caller must cast them
     * or test them with instanceof before using them as a particular type. Unlike
     * SeachBean.TeamListBean, this class has new_msg but no member_status, user_name or type. It
     * also types picture_img_url, picture_id and description as Object rather than String or int.
     */
    public static class TeamBean {
        private int auth_status;
        private Object top_date;
        private Object keywords;
        private int status;
        /**
         * Stored as a String and never split or parsed here, so any separator format inside it
         * comes back unchanged.
         */
        private String picture_ids;
        private Object qq_code;
        /**
         * Plain int, so an unset value reads 0, the same as a stored 0.
         */
        private int new_msg;
        private Object m_top;
        private int fans_num;
        /**
         * Object here, while the team classes in SeachBean and SouSuoBeanTwo declare the same name
         * as String. A value read from this field is not interchangeable with theirs without a
         * cast.
         */
        private Object picture_img_url;
        private Object m_top_date;
        private int member_num;
        /**
         * No null state is possible, so a record whose id was never set reports 0.
         */
        private int id;
        private int create_member_id;
        private Object tag_ids;
        private int leader_id;
        /**
         * Kept as raw text. Nothing here converts it to a date type, so ordering by it compares
         * strings, not times.
         */
        private String create_date;
        private Object description;
        private String real_name;
        /**
         * Object rather than int here, so it can be null or hold a boxed number, and a reader has
         * to handle both.
         */
        private Object picture_id;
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

        public Object getQq_code() {
            return qq_code;
        }

        public void setQq_code(Object qq_code) {
            this.qq_code = qq_code;
        }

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

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public Object getPicture_img_url() {
            return picture_img_url;
        }

        public void setPicture_img_url(Object picture_img_url) {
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

        public Object getDescription() {
            return description;
        }

        public void setDescription(Object description) {
            this.description = description;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public Object getPicture_id() {
            return picture_id;
        }

        public void setPicture_id(Object picture_id) {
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
}
