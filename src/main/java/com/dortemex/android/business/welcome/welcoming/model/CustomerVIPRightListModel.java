/*
 * Serializable record of one membership card's benefits: the card id, a summary text and the list
 * of individual benefit entries.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @desc : 客户会员权益信息实体类
 */

public class CustomerVIPRightListModel implements Serializable {
    /**
     * A primitive int, so a missing value reads as 0 rather than null.
     */
    private int memberCardId;// 会员卡ID
    private String description;// 权益描述
    /**
     * The getter returns this list itself, and it is null until set.
     */
    private List<CustomerVIPRightsModel> permissionDetails;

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
