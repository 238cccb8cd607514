/*
 * Describes the state of a wrench check: a wrench code, a status description, a torque string, an
 * optional OperateItem and a flag for showing the operation button.
 */
package com.dortemex.android.business.order.detail.model;

public class WrenchCheckModel {
    // 是否显示作业按钮  ( true显示 、false 不显示)
    private boolean showBiz;
    private String wrenchCode;
    private String checkStatusDesc;
    /**
     * Null until set; when present it carries the code and description of an operation.
     */
    private OperateItem operateItem;
    /**
     * A String here, whereas RepairDetailModel stores torque as an int.
     */
    private String torque;

    public String getCheckStatusDesc() {
        return checkStatusDesc;
    }

    public OperateItem getOperateItem() {
        return operateItem;
    }

    /**
     * Uses a get prefix for a boolean, so JavaBeans introspection still maps it to the property
     * "showBiz".
     */
    public boolean getShowBiz() {
        return showBiz;
    }

    public String getTorque() {
        return torque;
    }

    public String getWrenchCode() {
        return wrenchCode;
    }

    public void setCheckStatusDesc(String checkStatusDesc) {
        this.checkStatusDesc = checkStatusDesc;
    }

    public void setOperateItem(OperateItem operateItem) {
        this.operateItem = operateItem;
    }

    public void setShowBiz(boolean showBiz) {
        this.showBiz = showBiz;
    }

    public void setTorque(String torque) {
        this.torque = torque;
    }

    public void setWrenchCode(String wrenchCode) {
        this.wrenchCode = wrenchCode;
    }
}
