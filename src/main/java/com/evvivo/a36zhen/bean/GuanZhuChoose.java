package com.evvivo.a36zhen.bean;

/**
 * Same outer shape as UserBean, {user:{...}}. No field of the user is read.
 */
public class GuanZhuChoose {
    private UserEntity user;

    public UserEntity getUser() {
        return user;
    }

    public static class UserEntity {
    }
}
