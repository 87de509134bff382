/*
 * Holds a website's account notes; each AccountListBean row pairs an account with its remark and
 * an id.
 */
package com.evvivo.a36zhen.bean;

import java.util.List;

/**
 * The account notes of a website, {account_list:[...]}.
 */
public class BeiZhuBean {
    private List<AccountListBean> account_list;

    public List<AccountListBean> getAccount_list() {
        return account_list;
    }

    /**
     * A read-only row: every field has a getter and none has a setter.
     */
    public static class AccountListBean {
        private int id;
        private String account;
        private String remark;

        public int getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getRemark() {
            return remark;
        }
    }
}
