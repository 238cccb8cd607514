package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;

/**
 * Carries a flag saying whether error items exist, plus a message string.
 */
public class ConstructionSignatureModel implements Serializable {
    /**
     * Defaults to false when unset.
     */
    private boolean existsErrorItem;
    private String msg;

    public String getMsg() {
        return msg;
    }

    public boolean isExistsErrorItem() {
        return existsErrorItem;
    }

    public void setExistsErrorItem(boolean existsErrorItem) {
        this.existsErrorItem = existsErrorItem;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
