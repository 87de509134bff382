/*
 * Holds a small row record: two name strings, a description, an image URL, a fan count, a member
 * status and an id. It can be filled either through the seven-argument constructor or through
 * plain setters.
 */
package com.evvivo.a36zhen.bean;

public class ChooseBean {

    private String user_team_name;
    private String description;
    private String picture_img_url;
    private String show_name;
    private int fans_num;
    private int member_status;

    /**
     * The id accessors come before the field they use; Java resolves fields whatever their
     * declaration order.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;

    public int getMember_status() {
        return member_status;
    }

    public void setMember_status(int member_status) {
        this.member_status = member_status;
    }

    /**
     * Leaves every String null and every int 0.
     */
    public ChooseBean() {
        super();
    }

    /**
     * The three trailing ints go in the order fans_num, member_status, id. Swapping them still
     * compiles, because all three are int.
     */
    public ChooseBean(String user_team_name, String description, String picture_img_url, String show_name, int fans_num, int member_status, int id) {
        this.user_team_name = user_team_name;
        this.description = description;
        this.picture_img_url = picture_img_url;
        this.show_name = show_name;
        this.fans_num = fans_num;
        this.member_status = member_status;
        this.id = id;
    }

    public String getUser_team_name() {
        return user_team_name;
    }

    public void setUser_team_name(String user_team_name) {
        this.user_team_name = user_team_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture_img_url() {
        return picture_img_url;
    }

    public void setPicture_img_url(String picture_img_url) {
        this.picture_img_url = picture_img_url;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }
}
