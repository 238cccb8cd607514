package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model;

import java.io.Serializable;

/**
 * 商品供应商信息
 */
public class ProviderInfo implements Serializable {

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
