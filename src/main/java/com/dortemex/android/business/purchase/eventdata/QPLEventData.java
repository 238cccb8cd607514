package com.dortemex.android.business.purchase.eventdata;

/**
 * 支付结果后通知采购单详情刷新的事件
 */
public class QPLEventData {

    private final boolean refresh;

    public QPLEventData(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
