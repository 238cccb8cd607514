package com.dortemex.android.business.base.event;

/**
 * Login state change, with a code and a message (200 \"loginOut\" on logout).
 */
public class LoginEvent {

    private int code;
    private String msg;

    public LoginEvent() {
    }

    public LoginEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
