/*
 * Names the two click actions of the congratulation dialog: closing it, or jumping to a page. Each
 * action carries the lowercase string that getValue returns.
 */
package com.dortemex.android.business.homepage.constant;

/**
 * 恭贺弹窗点击的action
 */
public enum NewStoreCelebrateAction {

    /**
     * 关闭弹窗
     */
    CANCEL("cancel"),

    /**
     * 跳转页面
     */
    JUMP("jump");

    private final String value;

    NewStoreCelebrateAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
