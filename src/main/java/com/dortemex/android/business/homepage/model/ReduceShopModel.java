package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * A store in the development-coefficient card's fee-reduction list.
 */
public class ReduceShopModel implements Serializable {

    private String shopId;
    private String shopName;

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }
}
