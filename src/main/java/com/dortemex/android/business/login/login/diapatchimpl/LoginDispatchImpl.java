/*
 * Registers an implementation of ILoginDispatch through the ThServiceDeclare annotation, so other
 * modules can read and change login state without depending on this module. Almost every method
 * forwards to the UserSession singleton, whether reading a value or writing it back. The two
 * exceptions are logout, which goes to LoginHelper, and isHKG, which compares the tenant region
 * itself. No state is kept here; every call reads the session at that moment.
 */
package com.dortemex.android.business.login.login.diapatchimpl;

import android.app.Activity;
import android.text.TextUtils;

import com.dortemex.android.business.login.login.helper.LoginHelper;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import java.util.List;

/**
 * @description 用户信息
 **/

@ThServiceDeclare(api = ILoginDispatch.class)
public class LoginDispatchImpl implements ILoginDispatch {
    @Override
    public void clearLoginInfo(boolean isLogout) {
        // The isLogout flag is passed on unchanged, and the session decides what to keep.
        UserSession.getInstance().clearAll(isLogout);
    }

    @Override
    public void clearLoginInfo(boolean isLogout, String currentView) {
        // The page name is not needed to clear the session; this clears as the shorter form does.
        clearLoginInfo(isLogout);
    }

    @Override
    public boolean currentIsTHEmployee() {
        return UserSession.getInstance().currentIsTHEmployee();
    }

    @Override
    public int getAccountId() {
        return UserSession.getInstance().getAccountId();
    }

    @Override
    public String getBuryPostInfo() {
        return UserSession.getInstance().getBuryPostInfo();
    }

    @Override
    public String getCurrentOperator() {
        return UserSession.getInstance().getCurrentOperator();
    }

    @Override
    public int getEmployeeId() {
        return UserSession.getInstance().getEmployeeId();
    }

    @Override
    public boolean getIsLogin() {
        // Reads the flag that setIsLogin below writes into the same session.
        return UserSession.getInstance().getIsLogin();
    }

    @Override
    public long getLoginDate() {
        return UserSession.getInstance().getLoginDate();
    }

    @Override
    public String getLoginInfoPostCode() {
        // The name differs from the session method: this interface's login post code is the
        // session's post code.
        return UserSession.getInstance().getPostCode();
    }

    @Override
    public boolean getLoginIsFranchiseeType() {
        // Maps the interface's franchisee query onto the session's franchisee-type flag.
        return UserSession.getInstance().getIsFranchiseeType();
    }

    @Override
    public String getLoginName() {
        return UserSession.getInstance().getLoginName();
    }

    @Override
    public String getMobile() {
        return UserSession.getInstance().getMobile();
    }

    @Override
    public List<String> getRoleIds() {
        return UserSession.getInstance().getRoleIds();
    }

    @Override
    public String getShopId() {
        return UserSession.getInstance().getShopId();
    }

    @Override
    public String getShopName() {
        return UserSession.getInstance().getShopName();
    }

    @Override
    public int getShopNum() {
        return UserSession.getInstance().getShopNum();
    }

    @Override
    public String getShopSecret() {
        return UserSession.getInstance().getShopSecret();
    }

    @Override
    public int getShopTypeValue() {
        return UserSession.getInstance().getShopTypeValue();
    }

    @Override
    public String getTechAvatar() {
        return UserSession.getInstance().getTechAvatar();
    }

    @Override
    public int getTechId() {
        return UserSession.getInstance().getTechId();
    }

    @Override
    public String getTenantRegionId() {
        return UserSession.getInstance().getTenantRegionId();
    }

    @Override
    public String getUserName() {
        return UserSession.getInstance().getUserName();
    }

    @Override
    public boolean isEmployeeLogin() {
        return UserSession.getInstance().isEmployeeLogin();
    }

    @Override
    public boolean isHKG() {
        // TextUtils.equals compares null-safely, so a session with no region id gives false rather
        // than throwing.
        return TextUtils.equals(UserSession.getInstance().getTenantRegionId(), "HKG");
    }

    @Override
    public boolean isNormalVerifyShop() {
        // Asks the session's shop category object instead of a session flag, as shopIsFactory
        // below also does.
        return UserSession.getInstance().getShopCategory().isNormalVerifyShop();
    }

    @Override
    public boolean isShopOwner() {
        return UserSession.getInstance().isShopOwner();
    }

    @Override
    public void logout(Activity activity, ILoginCallback iLogin) {
        // Logout runs through LoginHelper with the caller's activity, and its outcome reaches the
        // caller through the given callback.
        LoginHelper.getInstance().userLogout(activity, iLogin);
    }

    @Override
    public void setIsLogin(boolean isLogin) {
        UserSession.getInstance().setIsLogin(isLogin);
    }

    @Override
    public void setLoginDate(long loginDate) {
        // Stores the caller-supplied timestamp as given; getLoginDate returns this same value.
        UserSession.getInstance().setLoginDate(loginDate);
    }

    @Override
    public boolean shopIsFactory() {
        return UserSession.getInstance().getShopCategory().isFactory();
    }

    @Override
    public String getZhuQueShopId() {
        return "";
    }
}
