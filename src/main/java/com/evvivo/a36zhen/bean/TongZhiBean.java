/*
 * One notice row, filled only through its ten-argument constructor and read through getters;
 * website, type_name and user_id are stored but have no getter.
 */
package com.evvivo.a36zhen.bean;

/**
 * One notice of msg_list, built by JsonUtil.getTongzhiList. The type codes are in
 * PathKey.Constant.
 */
public class TongZhiBean {
    private String website;
    private String website_name;
    private int type;
    private String content;
    private String user_team_name;
    private String type_name;
    /**
     * user_id and website_id are Strings here, while ShenHeBean holds them as ints.
     */
    private String user_id;
    private String website_id;
    private String team_name;
    private String create_date;

    /**
     * Arguments follow the field order; nine of the ten are Strings, so swapped arguments still
     * compile and land in the wrong fields.
     */
    public TongZhiBean(String website, String website_name, int type, String content, String user_team_name, String type_name, String user_id, String website_id, String team_name, String create_date) {
        this.website = website;
        this.website_name = website_name;
        this.type = type;
        this.content = content;
        this.user_team_name = user_team_name;
        this.type_name = type_name;
        this.user_id = user_id;
        this.website_id = website_id;
        this.team_name = team_name;
        this.create_date = create_date;
    }

    public String getWebsite_name() {
        return website_name;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getUser_team_name() {
        return user_team_name;
    }

    public String getWebsite_id() {
        return website_id;
    }

    public String getTeam_name() {
        return team_name;
    }

    public String getCreate_date() {
        return create_date;
    }
}
