/*
 * Serializable holder for a member card's rights: the card id, a description, and the individual
 * rights as CustomerVIPRightsModel entries. Each field has a plain getter and setter.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;
import java.util.List;

public class CustomerVIPRightListModel implements Serializable {

    private List<CustomerVIPRightsModel> permissionDetails;
    private String description;
    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int memberCardId;

    public String getDescription() {
        return description;
    }

    public int getMemberCardId() {
        return memberCardId;
    }

    public List<CustomerVIPRightsModel> getPermissionDetails() {
        return permissionDetails;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMemberCardId(int memberCardId) {
        this.memberCardId = memberCardId;
    }

    public void setPermissionDetails(List<CustomerVIPRightsModel> permissionDetails) {
        this.permissionDetails = permissionDetails;
    }
}
