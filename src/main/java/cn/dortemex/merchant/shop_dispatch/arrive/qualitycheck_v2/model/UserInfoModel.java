/*
 * Serializable bean carrying the single UserTel string, held by QualityCheckDetailModel as
 * UserInfo.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2.model;

import java.io.Serializable;

public class UserInfoModel implements Serializable {
    private String UserTel;

    public String getUserTel() {
        return UserTel;
    }

    public void setUserTel(String userTel) {
        UserTel = userTel;
    }
}
