/*
 * Holds one tire order's return-to-warehouse logistics record: an id, order number, yundanhao,
 * progress and receipt time. Each field has a plain getter and setter with no checks. It
 * implements Serializable, and the fixed serialVersionUID keeps instances readable after
 * recompiles as long as the fields stay compatible.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

/***
 * 订单轮胎回仓物流信息
 */
public class TireOrderReceiptHistory implements Serializable {


    private static final long serialVersionUID = -8939629121956137417L;
    private int id;
    private String orderNo;//订单号
    private String yundanhao;   //运单号
    private String progress;    //状态
    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    private String receiptTime; //回仓时间

    public int getId() {
        return id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getYundanhao() {
        return yundanhao;
    }

    public String getProgress() {
        return progress;
    }

    public String getReceiptTime() {
        return receiptTime;
    }



    public void setId(int id) {
        this.id = id;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setYundanhao(String yundanhao) {
        this.yundanhao = yundanhao;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }
}
