package com.dortemex.android.business.base.event;

/**
 * Logout event; code 400 restarts the app from the start page.
 */
public class LoginOutEvent {

    private int code;
    private String msg;

    public LoginOutEvent() {
    }

    public LoginOutEvent(int code, String msg) {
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
