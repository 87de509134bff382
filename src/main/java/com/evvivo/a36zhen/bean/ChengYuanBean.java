/*
 * Holds the member list of a team or the visitor list of a website; each MemberListBean row names
 * a user with a picture, a status and an admin flag.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * The members/fans of a team or the visitors of a website, {member_list:[...]}.
 */
public class ChengYuanBean {
    private List<MemberListBean> member_list;

    public List<MemberListBean> getMember_list() {
        return member_list;
    }

    public static class MemberListBean {
        /**
         * member_id.
         */
        private int id;
        /**
         * The user's account id, separate from the member row id above.
         */
        private int user_id;
        private String user_team_name;
        private String picture_img_url;
        private int status;
        private int is_team_admin;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_team_name() {
            return user_team_name;
        }

        /**
         * Name, status and is_team_admin are the only fields with setters, so a row can be changed
         * in place; the other fields only have getters.
         */
        public void setUser_team_name(String user_team_name) {
            this.user_team_name = user_team_name;
        }

        public String getPicture_img_url() {
            return picture_img_url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getIs_team_admin() {
            return is_team_admin;
        }

        public void setIs_team_admin(int is_team_admin) {
            this.is_team_admin = is_team_admin;
        }
    }
}
