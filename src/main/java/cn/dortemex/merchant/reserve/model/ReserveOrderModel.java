/*
 * Represents one order that may be bound to a reservation: its number, amount, car type, tags and
 * product list. A flag says whether the order can be bound. A separate UI flag marks an order that
 * was bound before. All values pass through plain accessors with no checking.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;
import java.util.List;

public class ReserveOrderModel implements Serializable {
    private String orderNo;//订单号
    /**
     * canBind is a primitive and defaults to false, so an order counts as not bindable until
     * setCanBind(true) is called.
     */
    private boolean canBind;//是否可以绑定
    /**
     * The amount is held as a String, so any arithmetic on it needs the caller to parse it first.
     */
    private String orderAmount;//订单金额
    private String carType;//车型
    private List<ReserveTagsModel> tags;
    private List<ReserveProductModel> productList;//订单商品
    /**
     * 是否为以前绑定的，UI使用
     */
    private boolean isSelect;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isCanBind() {
        return canBind;
    }

    public void setCanBind(boolean canBind) {
        this.canBind = canBind;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public List<ReserveTagsModel> getTags() {
        return tags;
    }

    public void setTags(List<ReserveTagsModel> tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored list reference, or null if setProductList was never called.
     */
    public List<ReserveProductModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ReserveProductModel> productList) {
        this.productList = productList;
    }

    /**
     * Reads the isSelect field, which defaults to false, so an order is not marked as previously
     * bound until setSelect(true) is called.
     */
    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
