/*
 * Holds the summary of one order in a list: its number, product kind count, total, status and type
 * text, supplier, freight, and the count still waiting to be received. It also carries a boolean
 * selection flag that the code only reads and writes through isSelect/setSelect. Only the product
 * list has a default. Every other getter returns its field as stored, which may be null.
 */
package cn.dortemex.merchant.qipeilong.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QPLOrderModel implements Serializable {
    private String orderNo;
    private String productSum;//商品种类数量
    private String totalFinalPrice;//商品合计
    /**
     * Status and type are already text here, so nothing in this class maps codes to labels.
     */
    private String orderStatus_Str;
    private String orderType_Str;
    private String traderName;// 供应商
    private String freight;// 运费
    private String goodsToBeReceivedNum;//待收货数量
    /**
     * A primitive boolean, so it starts false and is never null.
     */
    private boolean isSelect;//批量收货选择标识

    private List<QPLProductModel> productList;

    public String getGoodsToBeReceivedNum() {
        return goodsToBeReceivedNum;
    }

    public void setGoodsToBeReceivedNum(String goodsToBeReceivedNum) {
        this.goodsToBeReceivedNum = goodsToBeReceivedNum;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderStatus_Str() {
        return orderStatus_Str;
    }

    public void setOrderStatus_Str(String orderStatus_Str) {
        this.orderStatus_Str = orderStatus_Str;
    }

    public String getTraderName() {
        return traderName;
    }

    /**
     * Returned raw and may be null. Unlike the detail model's price getters, this getter does not
     * fall back to "0".
     */
    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setTraderName(String traderName) {
        this.traderName = traderName;
    }

    public String getProductSum() {
        return productSum;
    }

    public void setProductSum(String productSum) {
        this.productSum = productSum;
    }

    /**
     * Returned as stored, with no default for a missing total.
     */
    public String getTotalFinalPrice() {
        return totalFinalPrice;
    }

    public void setTotalFinalPrice(String totalFinalPrice) {
        this.totalFinalPrice = totalFinalPrice;
    }

    public String getOrderType_Str() {
        return orderType_Str;
    }

    public void setOrderType_Str(String orderType_Str) {
        this.orderType_Str = orderType_Str;
    }

    /**
     * Created on first read and kept, so callers get a non-null list and any items they add stay
     * in this order.
     */
    public List<QPLProductModel> getProductList() {
        if (productList == null) {
            productList = new ArrayList<>();
        }
        return productList;
    }

    public void setProductList(List<QPLProductModel> productList) {
        this.productList = productList;
    }
}
