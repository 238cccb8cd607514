/*
 * Holds one order that needs a return: its order and return-task ids, times, status strings and
 * amounts, the products to return, several lists of OrderBackImageModel images, and two boolean
 * flags, check and selected. Four list getters create an empty list on first read when the field
 * is null, so callers can add to the returned list and the additions stay on the model;
 * getOrderBackImageDetails has no such default. Money values are ints and times are strings, and
 * neither is converted here.
 */
package com.dortemex.android.business.order.needback.model;

import com.dortemex.android.business.order.needbackv2.model.OrderBackEnterWareHouseProductsModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TireOrderNeedBackListModel implements Serializable {
    /**
     * isCheck and isSelected are separate flags; nothing in this class ties one to the other.
     */
    private boolean isCheck;
    /**
     * 是否可以上传图片
     */
    private boolean couldUploadImage;

    /**
     * 售后订单
     */
    private String afterSaleOrderNoStr;
    private String orderBackTaskId;
    /**
     * orderMoney and orderBackTaskMoney are plain ints with no unit or conversion applied here.
     */
    private int orderMoney;
    private String orderStatus;
    private int orderBackTaskMoney;

    private List<OrderBackImageModel> orderBackImageDetails;
    private List<OrderBackEnterWareHouseProductsModel> orderBackProducts;
    private String orderBackTaskCreateTime;
    private String orderBackTaskRetrieveTime;
    private String orderBackTaskReturnTime;
    private String orderBackTaskStatus;
    private String orderCancelTime;
    private String orderId;
    /**
     * 订单编号
     */
    private String orderNo;

    private boolean isSelected;

    /**
     * fastImgs, otherImgs and orderBackPicses are three separate lists of the same image type;
     * nothing here moves or copies images between them.
     */
    private List<OrderBackImageModel> fastImgs;
    private List<OrderBackImageModel> otherImgs;
    private List<OrderBackImageModel> orderBackPicses;

    public String getAfterSaleOrderNoStr() {
        return afterSaleOrderNoStr;
    }

    /**
     * Example: on a fresh model, getFastImgs().add(img) leaves fastImgs holding one image, because
     * the new empty list is stored before it is returned.
     */
    public List<OrderBackImageModel> getFastImgs() {
        if (fastImgs == null) {
            fastImgs = new ArrayList<>();
        }
        return fastImgs;
    }

    /**
     * Returns null when the field was never set.
     */
    public List<OrderBackImageModel> getOrderBackImageDetails() {
        return orderBackImageDetails;
    }

    /**
     * Same lazy default as getFastImgs.
     */
    public List<OrderBackImageModel> getOrderBackPicses() {
        if (orderBackPicses == null) {
            orderBackPicses = new ArrayList<>();
        }
        return orderBackPicses;
    }

    /**
     * Lazily creates the product list, so code iterating it sees an empty list rather than null.
     */
    public List<OrderBackEnterWareHouseProductsModel> getOrderBackProducts() {
        if (orderBackProducts == null) {
            orderBackProducts = new ArrayList<>();
        }
        return orderBackProducts;
    }

    public String getOrderBackTaskCreateTime() {
        return orderBackTaskCreateTime;
    }

    public String getOrderBackTaskId() {
        return orderBackTaskId;
    }

    public int getOrderBackTaskMoney() {
        return orderBackTaskMoney;
    }

    public String getOrderBackTaskRetrieveTime() {
        return orderBackTaskRetrieveTime;
    }

    public String getOrderBackTaskReturnTime() {
        return orderBackTaskReturnTime;
    }

    public String getOrderBackTaskStatus() {
        return orderBackTaskStatus;
    }

    public String getOrderCancelTime() {
        return orderCancelTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderMoney() {
        return orderMoney;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    /**
     * Same lazy default; calling setOtherImgs(null) later just makes the next call create a new
     * empty list.
     */
    public List<OrderBackImageModel> getOtherImgs() {
        if (otherImgs == null) {
            otherImgs = new ArrayList<>();
        }
        return otherImgs;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isCouldUploadImage() {
        return couldUploadImage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setAfterSaleOrderNoStr(String afterSaleOrderNoStr) {
        this.afterSaleOrderNoStr = afterSaleOrderNoStr;
    }

    /**
     * Bean-style setter for the isCheck field, so the property name is check.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCouldUploadImage(boolean couldUploadImage) {
        this.couldUploadImage = couldUploadImage;
    }

    public void setFastImgs(List<OrderBackImageModel> fastImgs) {
        this.fastImgs = fastImgs;
    }

    public void setOrderBackImageDetails(List<OrderBackImageModel> orderBackImageDetails) {
        this.orderBackImageDetails = orderBackImageDetails;
    }

    public void setOrderBackPicses(List<OrderBackImageModel> orderBackPicses) {
        this.orderBackPicses = orderBackPicses;
    }

    public void setOrderBackProducts(List<OrderBackEnterWareHouseProductsModel> orderBackProducts) {
        this.orderBackProducts = orderBackProducts;
    }

    public void setOrderBackTaskCreateTime(String orderBackTaskCreateTime) {
        this.orderBackTaskCreateTime = orderBackTaskCreateTime;
    }

    public void setOrderBackTaskId(String orderBackTaskId) {
        this.orderBackTaskId = orderBackTaskId;
    }

    public void setOrderBackTaskMoney(int orderBackTaskMoney) {
        this.orderBackTaskMoney = orderBackTaskMoney;
    }

    public void setOrderBackTaskRetrieveTime(String orderBackTaskRetrieveTime) {
        this.orderBackTaskRetrieveTime = orderBackTaskRetrieveTime;
    }

    public void setOrderBackTaskReturnTime(String orderBackTaskReturnTime) {
        this.orderBackTaskReturnTime = orderBackTaskReturnTime;
    }

    public void setOrderBackTaskStatus(String orderBackTaskStatus) {
        this.orderBackTaskStatus = orderBackTaskStatus;
    }

    public void setOrderCancelTime(String orderCancelTime) {
        this.orderCancelTime = orderCancelTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderMoney(int orderMoney) {
        this.orderMoney = orderMoney;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOtherImgs(List<OrderBackImageModel> otherImgs) {
        this.otherImgs = otherImgs;
    }

    /**
     * Bean-style setter for isSelected, so tools see the property as selected.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
