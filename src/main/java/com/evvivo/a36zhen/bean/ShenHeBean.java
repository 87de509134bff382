/*
 * Holds audit notices; each MsgListBean row carries a type code with the user, team and website it
 * concerns, the type's display name and its creation date.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * The audit notices, {msg_list:[...]}.
 */
public class ShenHeBean {
    private List<MsgListBean> msg_list;

    public List<MsgListBean> getMsg_list() {
        return msg_list;
    }

    public static class MsgListBean {
        /**
         * The notice's own id, distinct from user_id and website_id.
         */
        private int id;
        /**
         * 1 = join request, 7 = website awaiting approval.
         */
        private int type;
        private int user_id;
        private String user_team_name;
        private String team_name;
        private int website_id;
        private String website_name;
        private String type_name;
        /**
         * Kept as the string the server sends; nothing here parses it into a date.
         */
        private String create_date;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUser_team_name() {
            return user_team_name;
        }

        public String getTeam_name() {
            return team_name;
        }

        public int getWebsite_id() {
            return website_id;
        }

        public String getWebsite_name() {
            return website_name;
        }

        public String getType_name() {
            return type_name;
        }

        public String getCreate_date() {
            return create_date;
        }
    }
}
