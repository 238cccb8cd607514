package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

/**
 * One product line of a created order; callers fill the fields directly and the list is sent as
 * the order's products.
 */
public class CreateRenewDepositProductModel implements Serializable {
    public String num;
    public String price;
    public String name;
    public String pid;
    public String salesStrategyType;
    public String activityId;
}
