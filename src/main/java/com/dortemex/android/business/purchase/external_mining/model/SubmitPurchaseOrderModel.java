package com.dortemex.android.business.purchase.external_mining.model;

import java.io.Serializable;

/**
 * 外采提交采购单结果：是否成功及失败原因
 */
public class SubmitPurchaseOrderModel implements Serializable {

    private boolean result;
    private String message;

    public boolean getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
