/*
 * Declares read access to the logged-in account, employee, shop and role data, plus the few writes
 * that change session state: the login date, the logged-in flag, clearing stored login info and
 * logging out.
 */
package com.dortemex.android.platform.dispatch.login;

import android.app.Activity;

import java.util.List;

public interface ILoginDispatch {
    int getAccountId();

    int getEmployeeId();

    int getTechId();

    String getShopName();

    int getShopNum();

    String getUserName();

    String getShopId();

    String getShopSecret();

    String getZhuQueShopId();

    String getTechAvatar();

    String getCurrentOperator();

    String getMobile();

    String getLoginName();

    String getTenantRegionId();

    List<String> getRoleIds();

    boolean shopIsFactory();

    boolean isShopOwner();

    boolean getLoginIsFranchiseeType();

    int getShopTypeValue();

    boolean isHKG();

    boolean isEmployeeLogin();

    long getLoginDate();

    void setLoginDate(long loginDate);

    boolean isNormalVerifyShop();

    String getLoginInfoPostCode();

    String getBuryPostInfo();

    void setIsLogin(boolean isLogin);

    boolean getIsLogin();

    boolean currentIsTHEmployee();

    /**
     * Of the two clearLoginInfo overloads, this one also takes the current view name; logout
     * instead reports its outcome through an ILoginCallback.
     */
    void clearLoginInfo(boolean isNeedShowVerifyLoginDialog, String currentView);

    void logout(Activity activity, ILoginCallback callback);

    void clearLoginInfo(boolean isNeedShowVerifyLoginDialog);

}
