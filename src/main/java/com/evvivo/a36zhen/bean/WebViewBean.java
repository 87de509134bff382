package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * The answer of /m/v1/web: the website, its team, the caller's member_status and the comment and
 * account lists (only their sizes are used).
 */
public class WebViewBean {
    private WebsiteEntity website;
    private TeamEntity team;
    private int member_status;
    private List<CommentListBean> comment_list;
    private List<AccountListBean> account_list;

    public WebsiteEntity getWebsite() {
        return website;
    }

    public TeamEntity getTeam() {
        return team;
    }

    public int getMember_status() {
        return member_status;
    }

    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public List<AccountListBean> getAccount_list() {
        return account_list;
    }

    public static class WebsiteEntity {
        private int id;
        private String website;
        private String website_name;
        private String website_description;
        /**
         * Object, because the server may send null; WebViewActivity casts it to String.
         */
        private Object picture_img_url;
        private int visit_num;

        public int getId() {
            return id;
        }

        public String getWebsite() {
            return website;
        }

        public String getWebsite_name() {
            return website_name;
        }

        public String getWebsite_description() {
            return website_description;
        }

        public Object getPicture_img_url() {
            return picture_img_url;
        }

        public int getVisit_num() {
            return visit_num;
        }
    }

    public static class TeamEntity {
        /**
         * 1 = private team, 2 = public team.
         */
        private int auth_status;

        public int getAuth_status() {
            return auth_status;
        }
    }

    public static class CommentListBean {
    }

    public static class AccountListBean {
    }
}
