/*
 * Holds the logged-in user: id, token, password, status and two tag values, read through getters
 * only.
 */
package com.evvivo.a36zhen.bean;

/**
 * The login answer {success, msg, user}, kept whole in the USERBUNDLE preferences.
 */
public class UserBean {
    /**
     * The only field, so success and msg of the login answer are not mapped here.
     */
    private UserEntity user;

    public UserEntity getUser() {
        return user;
    }

    public static class UserEntity {
        private int id;
        private String token;
        private String password;
        private int status;
        private int set_tag;
        private int m_set_tag;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getPassword() {
            return password;
        }

        public int getStatus() {
            return status;
        }

        public int getSet_tag() {
            return set_tag;
        }

        public int getM_set_tag() {
            return m_set_tag;
        }
    }
}
