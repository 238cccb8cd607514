package com.dortemex.android.business.welcome.arrive.model;

import com.dortemex.android.business.welcome.welcoming.model.RiskRestrictInfoModel;
import java.io.Serializable;

public class ArriveShopUserInfoModel implements Serializable {

    private RiskRestrictInfoModel riskRestrictInfo;
    private String userEncryptName;
    private String userEncryptTel;
    private String userId;
    private String userMaskTel;
    private String userName;
    private String userTel;

    public RiskRestrictInfoModel getRiskRestrictInfo() {
        return riskRestrictInfo;
    }

    public void setRiskRestrictInfo(RiskRestrictInfoModel riskRestrictInfo) {
        this.riskRestrictInfo = riskRestrictInfo;
    }

    public String getUserEncryptName() {
        return userEncryptName;
    }

    public void setUserEncryptName(String userEncryptName) {
        this.userEncryptName = userEncryptName;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
