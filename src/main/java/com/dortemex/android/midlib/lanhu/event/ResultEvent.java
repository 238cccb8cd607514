package com.dortemex.android.midlib.lanhu.event;

/**
 * 结果事件（EventBus）：只带一个是否成功的标记
 */
public class ResultEvent {

    private boolean success;

    public ResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
