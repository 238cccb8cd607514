/*
 * Serializable extension for a gift service option. It holds the tag text shown when the option
 * can't be used and its conflicting category, both plain strings that are null until set.
 */
package com.dortemex.android.business.order.detail.model;

import java.io.Serializable;

public class OrderFreeProGiftExtendInfo implements Serializable {

    /**
     * 不可选提示文案
     */
    private String notUseTagText;

    /**
     * 选择的互斥品类
     */
    private String useCondition;

    public String getNotUseTagText() {
        return notUseTagText;
    }

    public String getUseCondition() {
        return useCondition;
    }

    public void setNotUseTagText(String notUseTagText) {
        this.notUseTagText = notUseTagText;
    }

    public void setUseCondition(String useCondition) {
        this.useCondition = useCondition;
    }
}
