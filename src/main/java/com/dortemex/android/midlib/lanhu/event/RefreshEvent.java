package com.dortemex.android.midlib.lanhu.event;

/**
 * 刷新事件（EventBus）：事件码和附带信息，或只带一个是否需要刷新的标记
 */
public class RefreshEvent {

    private int code;
    private String msg;
    private boolean refresh;

    public RefreshEvent() {
    }

    public RefreshEvent(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
