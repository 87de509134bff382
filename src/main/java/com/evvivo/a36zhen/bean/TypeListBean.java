/*
 * One category row with its id, creator, position, date, statuses, name and team; only id and name
 * can be read or set after construction.
 */
package com.evvivo.a36zhen.bean;

/**
 * One type_list entry (a category), built by JsonUtil.getSave, or by hand for the "全部" tab.
 */
public class TypeListBean {
    private int id;
    private int create_member_id;
    private int idx;
    private String create_date;
    private int last_status;
    private int status;
    private String name;
    private int team_id;

    /**
     * For building a row by hand and filling it with setId and setName; all other fields stay 0 or
     * null.
     */
    public TypeListBean() {
    }

    public TypeListBean(int id, int create_member_id, int idx, String create_date, int last_status, int status, String name, int team_id) {
        this.id = id;
        this.create_member_id = create_member_id;
        this.idx = idx;
        this.create_date = create_date;
        this.last_status = last_status;
        this.status = status;
        this.name = name;
        this.team_id = team_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
