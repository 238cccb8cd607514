package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

/**
 * 取消采购单原因（字典项）
 */
public class PurchaseReasonModel implements Serializable {

    private String dictionaryId;
    private String dictionaryName;

    public String getDictionaryId() {
        return dictionaryId;
    }

    public String getDictionaryName() {
        return dictionaryName;
    }

}
