/*
 * Answers Flutter plugin calls by method name. Most results are read from UserSession and
 * AppConfig at call time, so they follow the current login. Result types vary per method (strings,
 * booleans, or a map for userInfo), and the Dart side must expect the right type for each. The
 * loggerLevel call and any unlisted method return an empty string. Two helpers handle the methods
 * that take an argument: one checks a remote switch named in the argument, the other writes a log
 * line.
 */
package cn.dortemex.merchant.init;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.logbest.Logger2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.flutter.thf_common_plugin.IThfCommonPluginService;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供基础 flutter plugin 方法实现
 */
@ThServiceDeclare(api = IThfCommonPluginService.class)
public class THfCommonPluginImp implements IThfCommonPluginService {


    /**
     * Expects a Map holding grayKey, and looks up its value's toString() synchronously in
     * ConfigManager. For example, {grayKey: "abc"} returns getSwitchByKey("abc"). A null argument,
     * a non-Map or a missing key all give false.
     */
    private boolean getGrayAllow(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Map) {
            Object grayValue = ((Map) obj).get("grayKey");
            if (grayValue == null) {
                return false;
            }
            return ConfigManager.getInstance().getSwitchByKey(grayValue.toString());
        }
        return false;
    }

    private void logByText(Object argument) {
        if (argument == null) {
            return;
        }
        if (argument instanceof Map) {
            // The unchecked cast does not verify value types, so a non-String text is still
            // printed through toString().
            Map<String, Object> messageMap = (Map<String, Object>) argument;
            if (!messageMap.containsKey("text")) {
                return;
            }
            String level = messageMap.containsKey("level") ? messageMap.get("level").toString() : "info";
            // Defaults are level "info" and type 3. A type that is not an integer string makes
            // parseInt throw, and the caller reports that instead of logging. For example, {text:
            // "hi", type: "5"} logs with type 5 and level info.
            int logType = messageMap.containsKey("type") ? Integer.parseInt(messageMap.get("type").toString()) : 3;
            Logger2.w(messageMap.get("text").toString(), logType, level);
        }

    }

    @Override
    public Object onCommonPlugin(String method, Object argument) {
        // A null method name makes the string switch throw NullPointerException.
        switch (method) {
            case "loggerLevel":
                try {
                    logByText(argument);
                } catch (Exception e) {
                    // Errors from logging are reported to ITrackUsabilityDispatch when one is
                    // registered; otherwise they are dropped.
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class)
                            .trackCodeError(e, "");
                    }
                }
                return "";
            case "isDuDao":
                return UserSession.getInstance().currentIsTHEmployee();
            case "getFasthuGray":
                return getGrayAllow(argument);
            case "appChannel":
                return AppConfig.cachedChannelId;
            case "MDSHOPID":
                return UserSession.getInstance().getShopId();
            case "MDCAccount":
                return UserSession.getInstance().getLoginName();
            case "MDAccountID":
                // Numeric IDs come back as strings, while isDuDao and the IS_ flags come back as
                // booleans.
                return String.valueOf(UserSession.getInstance().getAccountId());
            case "MDCurrentUserId":
                return String.valueOf(UserSession.getInstance().getTechId());
            case "appEnv":
                return "lanhu";
            case "tenantRegionId":
                return UserSession.getInstance().getTenantRegionId();
            // IS_MDYUAN and IS_MDBOSS both come from isShopOwner, with opposite sense.
            case "IS_MDYUAN":
                return !UserSession.getInstance().isShopOwner();
            case "IS_MDBOSS":
                return UserSession.getInstance().isShopOwner();
            case "userName":
                return UserSession.getInstance().getUserName();
            case "shopName":
                return UserSession.getInstance().getShopName();
            case "mobile":
                return UserSession.getInstance().getMobile();
            case "HAS_SIM":
                // Always returned as true, without checking the device.
                return true;
            case "userInfo":
                Map<String, Object> userInfo = new HashMap<>();
                userInfo.put("name", UserSession.getInstance().getUserName());
                userInfo.put("email", UserSession.getInstance().getEmailAddress());
                userInfo.put("techID", String.valueOf(UserSession.getInstance().getTechId()));
                userInfo.put("url", UserSession.getInstance().getTechAvatar());
                userInfo.put("isInventor", UserSession.getInstance().isCompanyInvestorFlag());
                userInfo.put("idNumber", UserSession.getInstance().getTechIdNumber());
                userInfo.put("isOwner", UserSession.getInstance().isShopOwner());
                userInfo.put("mobile", UserSession.getInstance().getMobile());
                userInfo.put("shopOrgType", String.valueOf(UserSession.getInstance().getShopOrgType()));
                userInfo.put("accountId", String.valueOf(UserSession.getInstance().getAccountId()));
                userInfo.put("employeeID", String.valueOf(UserSession.getInstance().getEmployeeId()));
                userInfo.put("loginName", UserSession.getInstance().getLoginName());
                userInfo.put("isDuDao", UserSession.getInstance().currentIsTHEmployee());
                userInfo.put("companyInvestorFlag", UserSession.getInstance().isCompanyInvestorFlag());
                userInfo.put("companyEmployeeFlag", UserSession.getInstance().isCompanyEmployeeFlag());
                userInfo.put("deviceId", AppConfig.cachedRegion);
                // postCode is added only when checkNotNull accepts it, and it is sent as an
                // Integer. It must therefore parse as one; otherwise Integer.valueOf throws
                // NumberFormatException out of this method.
                if (ObjectUtil.checkNotNull(UserSession.getInstance().getPostCode())) {
                    userInfo.put("postCode", Integer.valueOf(UserSession.getInstance().getPostCode()));
                }
                // switchType mirrors isDuDao as a number: 1 when currentIsTHEmployee is true, 0
                // otherwise.
                if (UserSession.getInstance().currentIsTHEmployee()) {
                    userInfo.put("switchType", 1);
                } else {
                    userInfo.put("switchType", 0);
                }
                return userInfo;
            default:
                return "";
        }
    }
}
