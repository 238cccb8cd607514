/*
 * Serializable shop reservation with an id, the reserve time in two string forms, and a record id.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class OrderShopReserveModelNew implements Serializable {
    public String id;
    public String reserveTimeStr;
    public String reserveTime;
    public String recId;
}
