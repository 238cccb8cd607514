package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class WrenchInfoModel implements Serializable {
    private boolean showBiz;
    private OperateItem operateItem;
    private String wrenchCode;

    public boolean getShowBiz() {
        return showBiz;
    }

    public void setShowBiz(boolean showBiz) {
        this.showBiz = showBiz;
    }

    public OperateItem getOperateItem() {
        return operateItem;
    }

    public void setOperateItem(OperateItem operateItem) {
        this.operateItem = operateItem;
    }

    public String getWrenchCode() {
        return wrenchCode;
    }

    public void setWrenchCode(String wrenchCode) {
        this.wrenchCode = wrenchCode;
    }
}
