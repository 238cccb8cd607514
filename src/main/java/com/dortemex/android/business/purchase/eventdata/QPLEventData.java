package com.dortemex.android.business.purchase.eventdata;

/**
 * 支付结果后通知采购单详情刷新的事件；或询价商品的选中变化（第几组的第几件，选中与否）
 */
public class QPLEventData {
    private final boolean refresh;
    private int childPosition;
    private int parentPosition;
    private boolean select;

    public QPLEventData(boolean refresh) {
        this.refresh = refresh;
    }

    public QPLEventData(int childPosition, int parentPosition, boolean select) {
        this.refresh = false;
        this.childPosition = childPosition;
        this.parentPosition = parentPosition;
        this.select = select;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public boolean isSelect() {
        return select;
    }
}
