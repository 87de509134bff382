/*
 * Holds team search results; each TeamListBean row gives a team's id, two names, fan count,
 * description, picture and a member_status.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * The team search answer, {team_list:[...]}.
 */
public class SouSuoBean {
    private List<TeamListBean> team_list;

    public List<TeamListBean> getTeam_list() {
        return team_list;
    }

    public static class TeamListBean {
        private int id;
        private String show_name;
        private String user_name;
        /**
         * A plain count as sent; nothing here updates it.
         */
        private int fans_num;
        private String description;
        private String picture_img_url;
        private int member_status;

        public int getId() {
            return id;
        }

        public String getShow_name() {
            return show_name;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getFans_num() {
            return fans_num;
        }

        public String getDescription() {
            return description;
        }

        public String getPicture_img_url() {
            return picture_img_url;
        }

        public int getMember_status() {
            return member_status;
        }

        /**
         * member_status is the only field with a setter, so a result row can show a changed
         * membership without a new search.
         */
        public void setMember_status(int member_status) {
            this.member_status = member_status;
        }
    }
}
