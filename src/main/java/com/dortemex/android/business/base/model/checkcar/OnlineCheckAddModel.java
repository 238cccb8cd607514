package com.dortemex.android.business.base.model.checkcar;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the suggested-package request: a code (for example "SUGGEST" when there are
 * packages to offer), the suggested packages and the other packages that may be added.
 */
public class OnlineCheckAddModel implements Serializable {

    private String code;
    private List<OnlineCheckAddItem> suggestItems;
    private List<OnlineCheckAddItem> otherItems;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<OnlineCheckAddItem> getSuggestItems() {
        return suggestItems;
    }

    public void setSuggestItems(List<OnlineCheckAddItem> suggestItems) {
        this.suggestItems = suggestItems;
    }

    public List<OnlineCheckAddItem> getOtherItems() {
        return otherItems;
    }

    public void setOtherItems(List<OnlineCheckAddItem> otherItems) {
        this.otherItems = otherItems;
    }
}
