package com.dortemex.android.business.adaptation.fitcar.model;

import java.io.Serializable;

/**
 * 按商品选出的供应商
 */
public class SelectProvider implements Serializable {

    private String providerCode;
    private String providerName;
    private String supplierDirectLabel;

    public String getProviderCode() {
        return providerCode;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getSupplierDirectLabel() {
        return supplierDirectLabel;
    }

}
