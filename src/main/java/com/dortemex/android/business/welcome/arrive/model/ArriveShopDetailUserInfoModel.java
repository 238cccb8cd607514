/*
 * Holds the customer part of an arrival detail: an id, a name, a list of tag strings, and
 * risk-restriction info from the welcoming model package. Each is stored and returned as given.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.dortemex.android.business.welcome.welcoming.model.RiskRestrictInfoModel;

import java.io.Serializable;
import java.util.List;

public class ArriveShopDetailUserInfoModel implements Serializable {
    private RiskRestrictInfoModel riskRestrictInfo;
    private String userId;
    private String userName;
    /**
     * The tag list is returned by reference and may be null. Adding or removing tags through the
     * getter changes this object's list.
     */
    private List<String> userTags;

    public RiskRestrictInfoModel getRiskRestrictInfo() {
        return riskRestrictInfo;
    }

    public void setRiskRestrictInfo(RiskRestrictInfoModel riskRestrictInfo) {
        this.riskRestrictInfo = riskRestrictInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getUserTags() {
        return userTags;
    }

    public void setUserTags(List<String> userTags) {
        this.userTags = userTags;
    }
}
