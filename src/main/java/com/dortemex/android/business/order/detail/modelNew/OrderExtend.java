/*
 * Serializable bag of extra order attributes: string identifiers, a footer tip text for the app,
 * boolean flags that are false unless set, lists of service codes and tags, and TipResponse
 * entries pairing a tip title with popup text.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;
import java.util.List;

public class OrderExtend implements Serializable {
    public String offerOrderId;
    public String orderTag;
    public String platformActivityId;
    public String orderCreateType;
    public List<String> orderServiceCodes;
    public String orderBottomTipForApp;
    public boolean isTakeShopStock;
    public boolean isAppointment;
    public boolean isNewOfferOrder;
    public boolean isShowSmallStock;
    public boolean isPrivacyProtection;
    public boolean isPqsbcOrder;
    public boolean isPqsbcRepairOrder;
    public List<String> tags;
    public List<TipResponse> tips;
}
