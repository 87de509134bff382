package com.evvivo.a36zhen.bean;

/**
 * The {success, msg} answer most write endpoints send back.
 */
public class SuccessBean {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
