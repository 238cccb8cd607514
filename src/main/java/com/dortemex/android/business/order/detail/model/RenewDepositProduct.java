/*
 * Serializable holder with public fields and no accessors, so callers read and assign the fields
 * directly; price is kept as a string.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class RenewDepositProduct implements Serializable {
    public String displayName; // 名称
    public int quality;
    public String skuName; // 名称
    public String price; // 金额
    public String skuId;
}
