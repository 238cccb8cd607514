/*
 * Describes one merge-order batch: its ID, shop, batch number, creation time, money total as text,
 * an order number, a count, a status and a list of order numbers. Equality and hashing use only
 * PKID, so two objects with the same PKID count as one in sets and maps whatever their other
 * fields hold. Two helpers turn OrderNoList into newline-separated text, one with every number and
 * one with just the first two.
 */
package cn.dortemex.merchant.common.model;

import java.util.ArrayList;

/**
 * 合单历史
 */
public class MergeOrderHistory {
    /**
     * 批次ID
     */
    private int PKID;
    /**
     * 商户ID
     */
    private int ShopID;
    /**
     * 批次号
     */
    private String BatchNo;
    /**
     * 合单日期
     */
    private String CreateTime;
    /**
     * 合单金额
     */
    private String BatchSumMoney;
    /**
     * 合单订单编号
     */
    private String OrderNo;

    /**
     * Set from outside; it is not derived from the size of OrderNoList.
     */
    private int TotalCount;
    private ArrayList<String> OrderNoList;
    private String BatchStatus;

    @Override
    public boolean equals(Object o) {
        // Another MergeOrderHistory is equal when PKIDs match; any other type falls to
        // Object.equals, which is false for it.
        if (o == null) {
            return false;
        } else if (o instanceof MergeOrderHistory) {
            return ((MergeOrderHistory) o).getPKID() == this.getPKID();
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // In step with equals: equal PKIDs give equal hashes.
        return PKID;
    }

    public String getBatchStatus() {
        return BatchStatus;
    }

    public void setBatchStatus(String batchStatus) {
        BatchStatus = batchStatus;
    }

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public String getBatchNo() {
        return BatchNo;
    }

    public void setBatchNo(String batchNo) {
        BatchNo = batchNo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getBatchSumMoney() {
        return BatchSumMoney;
    }

    public void setBatchSumMoney(String batchSumMoney) {
        BatchSumMoney = batchSumMoney;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public int getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(int totalCount) {
        TotalCount = totalCount;
    }

    public ArrayList<String> getOrderNoList() {
        return OrderNoList;
    }

    public void setOrderNoList(ArrayList<String> orderNoList) {
        OrderNoList = orderNoList;
    }

    //所有的订单号，用\n分割
    public String getAllOrderNOlist() {
        // A null or empty list yields an empty string. For [A, B, C] the loop adds a newline after
        // every entry but the last, giving A, newline, B, newline, C with no trailing newline.
        if (OrderNoList != null && OrderNoList.size() > 0) {
            StringBuilder orderLsit = new StringBuilder();
            for (int i = 0; i < OrderNoList.size(); i++) {
                if (i < OrderNoList.size() - 1) {
                    orderLsit.append(OrderNoList.get(i)).append("\n");
                } else
                    orderLsit.append(OrderNoList.get(i));
            }
            return orderLsit.toString();
        } else
            return "";
    }

    //默认显示的前两个订单号，用\n分割
    public String getDefaultOrderNOlist() {
        // Needs at least two entries: a one-entry list returns an empty string, not that single
        // number, and entries after the second are left out.
        if (OrderNoList != null && OrderNoList.size() >= 2) {
            return getOrderNoList().get(0) + "\n" + getOrderNoList().get(1);
        } else
            return "";
    }
}
