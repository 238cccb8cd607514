/*
 * Declares the homepage module's service contract as a single interface marked with
 * THServiceInterfaceDeclare. Its methods report login, employee and shop state, return classes for
 * callers to launch, open screens or run actions, and read or write two settings. The interface
 * holds no state, so every result comes from the implementation behind it.
 */
package com.dortemex.android.business.homepage.service;

import android.app.Activity;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;

@THServiceInterfaceDeclare
public interface IBusinessHomepageService {

    void clearAll(boolean force);

    void doWithDraw(Activity activity);

    Class<?> getAloneCommonH5Activity();

    Class<?> getCommonH5Activity();

    int getEmployeeId();

    Class<?> getEmployeeMyActivity();

    /**
     * Read side of setGeTuiPushUrl; the value lives in the implementation, not in this interface.
     */
    String getGeTuiPushUrl();

    /**
     * Read side of setIsHomeHideMoney, paired the same way.
     */
    boolean getIsHomeHideMoney();

    boolean getIsLogin();

    boolean getLoginIsFranchiseeType();

    String getLoginName();

    String getShopId();

    String getShopName();

    int getShopNum();

    int getShopType();

    Class<?> getStartUpActivity();

    int getTechId();

    String getUserName();

    void goArriveShopSearchActivity(Activity activity, String keyword);

    void goExternalMsgActivity(Activity activity, String extra);

    void goMessageCenterManagerActivity();

    void goPayScreenSettingActivity(Activity activity);

    void goTaskDetailActivity(int taskId);

    boolean isEmployeeLogin();

    boolean isFactory();

    /**
     * Unlike the other navigation methods, this one also takes a login callback.
     */
    void logout(Activity activity, ILoginCallback callback);

    void queryBatteryIsServiceOn();

    void queryCertification(Activity activity);

    void setGeTuiPushUrl(String url);

    void setIsHomeHideMoney(boolean hideMoney);

    void updateEwCache();
}
