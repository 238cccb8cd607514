/*
 * Plain serializable data holder for a member card's rights: a list of right entries, a text
 * description and the card's numeric id, each read and written through getter and setter pairs
 * with no checks.
 */
package cn.dortemex.merchant.quotationv2.bean;

import java.io.Serializable;
import java.util.List;

public class CustomerVIPRightListModel implements Serializable {

    /**
     * Serializing this object also serializes the list, so the list implementation stored here
     * must itself be serializable.
     */
    private List<CustomerVIPRightsModel> permissionDetails;
    private String description;
    /**
     * Stays 0 until set.
     */
    private int memberCardId;


    public List<CustomerVIPRightsModel> getPermissionDetails() {
        return permissionDetails;
    }

    public void setPermissionDetails(List<CustomerVIPRightsModel> permissionDetails) {
        this.permissionDetails = permissionDetails;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getMemberCardId() {
        return memberCardId;
    }

    public void setMemberCardId(int memberCardId) {
        this.memberCardId = memberCardId;
    }
}
