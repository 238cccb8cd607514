/*
 * A logout event whose optional code and message go to the RefreshEvent base constructor.
 */
package cn.dortemex.merchant.common.model.event;

import com.dortemex.android.midlib.lanhu.event.RefreshEvent;

/**
 * 退出登录事件
 */

public class LoginOutEvent extends RefreshEvent {

    public LoginOutEvent(){}

    public LoginOutEvent(int eventCode, String eventMsg) {
        super(eventCode, eventMsg);
    }

}
