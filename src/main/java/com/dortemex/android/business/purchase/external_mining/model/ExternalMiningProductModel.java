/*
 * Describes one external-mining product by its category code, category ids string and display
 * name, all stored as unchecked Strings. ExternalMiningProductResponseModel delivers lists of
 * these.
 */
package com.dortemex.android.business.purchase.external_mining.model;

import java.io.Serializable;

public class ExternalMiningProductModel implements Serializable {

    private String categoryCode;
    private String categoryIds;
    private String displayName;

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
