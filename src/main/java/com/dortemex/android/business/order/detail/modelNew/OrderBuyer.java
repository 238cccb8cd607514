/*
 * Serializable holder for buyer identity and phone data, with plain fields kept beside fields
 * named for masked and encrypted forms.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;

public class OrderBuyer implements Serializable {
    public String maskUserTel;
    public String userName;
    public String userId;
    public String userTel;
    public String userEncryptName;
    public String userEncryptTel;
}
