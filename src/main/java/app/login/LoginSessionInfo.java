/*
 * Holds what a login returns until later steps read it: user, token, org type, org group list,
 * risk-control serial and a two-factor string. Each field is written and read only through its
 * plain setter and getter, with no checks or copies, so a value stays null (or zero for the org
 * type) until its setter is called.
 */
package app.login;

import com.dortemex.android.business.login.login.model.LoginOrgGroupListModel;
import com.dortemex.android.business.login.login.model.LoginRiskControlSerialModel;
import com.dortemex.android.business.login.login.model.LoginTokenInfo;
import com.dortemex.android.business.login.login.model.LoginUserInfo;

/**
 * @description: 临时存储登录后信息
 **/
public class LoginSessionInfo {

    /**
     * userInfo
     */
    private LoginUserInfo userInfo;
    /**
     * tokenInfo
     */
    private LoginTokenInfo tokenInfo;

    /**
     * Primitive int, so it reads as zero until setOrgType is called, and zero cannot be told apart
     * from an explicit zero.
     */
    private int orgType;
    /**
     * twoFactorSecret
     */
    private String twoFactorSecret;

    /**
     * Org group list from the login response; stays null unless setUserOrgGroupInfo is called.
     */
    private LoginOrgGroupListModel userOrgGroupInfo;

    private LoginRiskControlSerialModel riskControlSerial;

    public int getOrgType() {
        return orgType;
    }

    public LoginRiskControlSerialModel getRiskControlSerial() {
        return riskControlSerial;
    }

    public LoginTokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public String getTwoFactorSecret() {
        return twoFactorSecret;
    }

    public LoginUserInfo getUserInfo() {
        return userInfo;
    }

    public LoginOrgGroupListModel getUserOrgGroupInfo() {
        return userOrgGroupInfo;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public void setRiskControlSerial(LoginRiskControlSerialModel riskControlSerial) {
        this.riskControlSerial = riskControlSerial;
    }

    public void setTokenInfo(LoginTokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    /**
     * Stored as given; null clears it.
     */
    public void setTwoFactorSecret(String twoFactorSecret) {
        this.twoFactorSecret = twoFactorSecret;
    }

    public void setUserInfo(LoginUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setUserOrgGroupInfo(LoginOrgGroupListModel userOrgGroupInfo) {
        this.userOrgGroupInfo = userOrgGroupInfo;
    }

}
