/*
 * Serializable extra order data exposed as public fields with no accessors.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderExtendInfoModel implements Serializable {

    /**
     * 是否可以查看结算信息
     */
    public boolean canCheckSettlement;


    public String depositAvailableTime;

}
