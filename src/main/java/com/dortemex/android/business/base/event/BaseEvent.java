package com.dortemex.android.business.base.event;

/**
 * EventBus event that carries one int (read as its type or its code) and an optional message.
 */
public class BaseEvent {

    public int type;
    private String msg;

    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, String msg) {
        this.type = type;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return type;
    }

    public String getMsg() {
        return msg;
    }
}
