package com.dortemex.android.business.quotation.quotationv2.model.couponlist;

import java.io.Serializable;

/**
 * 用户优惠券查询结果
 */
public class CouponListModel implements Serializable {

    private CouponRes data;

    public CouponRes getData() {
        return data;
    }

    public void setData(CouponRes data) {
        this.data = data;
    }
}
