/*
 * Serializable holder for order-settlement summary values. Both the whole-order model and each
 * per-warehouse model extend it. It holds the purchase count, the supplier-grouped product total,
 * the freight, a transport method code with its display text, and the receiving address split into
 * province, city, district and street, plus the receiver's name and phone. It only stores and
 * returns values, with no validation or conversion.
 */
package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;

public class PurchaseOrderSettlementBaseModel implements Serializable {

    //购物车商品数量
    private String buyCount;
    //商品总价
    private String productTotalPriceGroupBySupplier;
    //运费
    private String transportExpenses;
    //运输方式
    private int transportWay;
    //运输方式文案
    private String transportWayText;
    //收货地址
    private String receiveAddress;
    //收货地址城市
    private String receiveCity;
    //收货地址区
    private String receiveDistrict;
    //收货地址省
    private String receiveProvince;
    //收货人姓名
    private String receiveUserName;
    //收货人手机号
    private String receiveUserPhone;

    public String getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(String buyCount) {
        this.buyCount = buyCount;
    }

    public String getProductTotalPriceGroupBySupplier() {
        return productTotalPriceGroupBySupplier;
    }

    public void setProductTotalPriceGroupBySupplier(String productTotalPriceGroupBySupplier) {
        this.productTotalPriceGroupBySupplier = productTotalPriceGroupBySupplier;
    }

    public String getTransportExpenses() {
        return transportExpenses;
    }

    public void setTransportExpenses(String transportExpenses) {
        this.transportExpenses = transportExpenses;
    }

    public int getTransportWay() {
        return transportWay;
    }

    public void setTransportWay(int transportWay) {
        this.transportWay = transportWay;
    }

    public String getTransportWayText() {
        return transportWayText;
    }

    public void setTransportWayText(String transportWayText) {
        this.transportWayText = transportWayText;
    }

    public String getReceiveAddress() {
        return receiveAddress;
    }

    public void setReceiveAddress(String receiveAddress) {
        this.receiveAddress = receiveAddress;
    }

    public String getReceiveCity() {
        return receiveCity;
    }

    public void setReceiveCity(String receiveCity) {
        this.receiveCity = receiveCity;
    }

    public String getReceiveDistrict() {
        return receiveDistrict;
    }

    public void setReceiveDistrict(String receiveDistrict) {
        this.receiveDistrict = receiveDistrict;
    }

    public String getReceiveProvince() {
        return receiveProvince;
    }

    public void setReceiveProvince(String receiveProvince) {
        this.receiveProvince = receiveProvince;
    }

    public String getReceiveUserName() {
        return receiveUserName;
    }

    public void setReceiveUserName(String receiveUserName) {
        this.receiveUserName = receiveUserName;
    }

    public String getReceiveUserPhone() {
        return receiveUserPhone;
    }

    public void setReceiveUserPhone(String receiveUserPhone) {
        this.receiveUserPhone = receiveUserPhone;
    }
}
