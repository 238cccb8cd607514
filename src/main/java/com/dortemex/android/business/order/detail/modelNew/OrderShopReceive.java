/*
 * Serializable pair of a receiving record id and a workplace string.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class OrderShopReceive implements Serializable {

    public String recId;
    public String workplace;
}
