package com.dortemex.android.business.adaptation.maintenance.model;

import java.io.Serializable;

/**
 * 价格明细说明
 */
public class PriceInfoDetailList implements Serializable {

    private String desc;

    public String getDesc() {
        return desc;
    }

}
