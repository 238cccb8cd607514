package cn.dortemex.merchant.order.secondcar.model;

import java.io.Serializable;

/**
 * A used-car evaluation order waiting to be assigned to an appraiser; createDate is in milliseconds, as text.
 */
public class AssignListModel implements Serializable {

    private String orderId;
    private String orderIdStr;
    private String orderStatus;
    private String createDate;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderIdStr() {
        return orderIdStr;
    }

    public void setOrderIdStr(String orderIdStr) {
        this.orderIdStr = orderIdStr;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
