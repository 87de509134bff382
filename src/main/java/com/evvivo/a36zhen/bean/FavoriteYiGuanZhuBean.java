/*
 * Holds the team website answer: member carries only a status value, and website_list holds one
 * row per website with its name, description, author, read count and pin marker.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * The /m/v1/team/website answer as the website pages read it: the caller's member row and the
 * website list.
 */
public class FavoriteYiGuanZhuBean {
    private MemberBean member;
    private List<WebsiteListBean> website_list;

    public MemberBean getMember() {
        return member;
    }

    public List<WebsiteListBean> getWebsite_list() {
        return website_list;
    }

    /**
     * Only status is mapped from the member object; no other key in it has a field here.
     */
    public static class MemberBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }

    public static class WebsiteListBean {
        private int id;
        private String website_name;
        private String website_description;
        private String user_team_name;
        private int read_num;
        /**
         * null = not pinned, anything else = pinned.
         */
        private Object top;

        public int getId() {
            return id;
        }

        public String getWebsite_name() {
            return website_name;
        }

        public String getWebsite_description() {
            return website_description;
        }

        public String getUser_team_name() {
            return user_team_name;
        }

        public int getRead_num() {
            return read_num;
        }

        public Object getTop() {
            return top;
        }

        /**
         * The only setter in the row, so a row's pin state can be switched in place; pass null to
         * mark it as not pinned.
         */
        public void setTop(Object top) {
            this.top = top;
        }
    }
}
