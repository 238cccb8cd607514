/*
 * Plain data holder for one order record: creation time, order number, product name, quantity,
 * rating and business date, each reached through a getter and setter pair with no logic between
 * them.
 */
package com.dortemex.android.business.employee.information.model;

public class OrderRecordModel2 {
    //创建时间
    private String createTime;
    //订单号,
    private String orderNo;
    //商品名称,
    private String productName;
    //商品数量,
    private String totalCount;
    //订单评分
    private double score;
    //业务日期
    private String monthday;

    public String getCreateTime() {
        return createTime;
    }

    public String getMonthday() {
        return monthday;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * Score is the only numeric field; quantity is kept as text like the rest, so callers must
     * parse it before doing arithmetic.
     */
    public double getScore() {
        return score;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMonthday(String monthday) {
        this.monthday = monthday;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
