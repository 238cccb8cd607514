package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

/**
 * 采购单签收结果
 */
public class QPLReceiveResultModel implements Serializable {

    private String orderNo;
    private String orderNos;
    private int goodsReceivedNum;
    private String price;
    private String receiveTime;
    private boolean receiptedFinish;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderNos() {
        return orderNos;
    }

    public int getGoodsReceivedNum() {
        return goodsReceivedNum;
    }

    public String getPrice() {
        return price;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public boolean isReceiptedFinish() {
        return receiptedFinish;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderNos(String orderNos) {
        this.orderNos = orderNos;
    }

    public void setGoodsReceivedNum(int goodsReceivedNum) {
        this.goodsReceivedNum = goodsReceivedNum;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReceiptedFinish(boolean receiptedFinish) {
        this.receiptedFinish = receiptedFinish;
    }

}
