/*
 * Assembles the two JSON property sets given to the analytics SDK: super properties and user
 * properties. Both methods read the current login from the ILoginDispatch service fetched through
 * THServiceManager, and read the UserSession singleton. Optional fields are added only when they
 * are non-empty or positive. If any put throws JSONException, the trace is printed and the partly
 * filled object is still returned, so every field after the failing one is absent.
 */
package cn.dortemex.merchant.service;

import android.text.TextUtils;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.sensor.bury.service.ISensorBuryService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation names ISensorBuryService as the API this class provides, the same interface-keyed
 * form used below to fetch ILoginDispatch.
 */
@ThServiceDeclare(api = ISensorBuryService.class)
public class THSensorBuryServiceImpl implements ISensorBuryService {
    /**
     * 设置神策SDK超属性
     */
    @Override
    public JSONObject getSuperProperties() {
        JSONObject superProperties = new JSONObject();
        try {
            superProperties.put("th_app_id", "android_app");
            superProperties.put("th_device_id", AppConfig.cachedRegion);
            superProperties.put("th_device_id", DeviceIdHelper.getDeviceUuid());
            ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
            String shopId = loginDispatch.getShopId();
            if (!TextUtils.isEmpty(shopId)) {
                superProperties.put("shopId", shopId);
            }
            String shopName = loginDispatch.getShopName();
            if (!TextUtils.isEmpty(shopName)) {
                superProperties.put("shopName", shopName);
            }
            // Only positive ids are sent, so an account id of 0 or below leaves the key out
            // entirely.
            int accountId = loginDispatch.getAccountId();
            if (accountId > 0) {
                superProperties.put("accountId", accountId);
            }
            superProperties.put("techId", loginDispatch.getTechId());
            String loginName = loginDispatch.getLoginName();
            if (!TextUtils.isEmpty(loginName)) {
                superProperties.put("email", loginName);
            }
            if (!TextUtils.isEmpty(AppConfig.appChannelName)) {
                superProperties.put("app_channel", AppConfig.appChannelName);
            }
            // The factory check wins over the verification check, so a shop that is both a factory
            // and verified is labelled 工场店. A shop that is neither gets 普通店.
            if (loginDispatch.shopIsFactory()) {
                superProperties.put("shopType", "工场店");
            } else {
                if (loginDispatch.isNormalVerifyShop()) {
                    superProperties.put("shopType", "认证店");
                } else {
                    superProperties.put("shopType", "普通店");
                }
            }
            superProperties.put("tenantRegionId", UserSession.getInstance().getTenantRegionId());
            List<String> roleIds = loginDispatch.getRoleIds();
            // The size check guarantees at least one trailing comma for the substring to strip.
            // For example, ["3","7"] builds "3,7," and is sent as "3,7".
            if (roleIds != null && roleIds.size() > 0) {
                StringBuilder roles = new StringBuilder();
                for (String s : roleIds) {
                    roles.append(s).append(",");
                }
                superProperties.put("identityType", roles.substring(0, roles.length() - 1));
            }
            // Post info is read from the session twice, once for the emptiness test and once for
            // the value.
            if (!TextUtils.isEmpty(UserSession.getInstance().getBuryPostInfo())) {
                superProperties.put("postInfo", UserSession.getInstance().getBuryPostInfo());
            }
            // The build version is the version code read through the application instance, sent
            // alongside the person id from the session.
            superProperties.put("appBuildVersion", com.dortemex.android.lib.util.android.AppInfo2.getVersionCode(BaseApplication.getInstance()));
            superProperties.put("th_people_id", UserSession.getInstance().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return superProperties;
    }

    /**
     * 设置神策SDK用户属性
     */
    @Override
    public JSONObject getUserProperties() {
        // Unlike the super properties, shop-related fields here depend on a non-empty shop id,
        // while the session, role and account fields further down are added regardless.
        JSONObject superProperties = new JSONObject();
        try {
            ILoginDispatch loginDispatch = THServiceManager.get(ILoginDispatch.class);
            String shopId = loginDispatch.getShopId();
            if (!TextUtils.isEmpty(shopId)) {
                superProperties.put("shopId", shopId);//登录成功的门店id
                int accountId = loginDispatch.getAccountId();
                String loginName = loginDispatch.getLoginName();
                // The user id prefers the account id over the login name. Shop "12" with account 5
                // gives "s12-5". With account 0 and login "kim", it gives "s12-kim". With neither,
                // no userId is written.
                if (accountId > 0) {
                    superProperties.put("userId", "s" + shopId + "-" + accountId);
                } else if (!TextUtils.isEmpty(loginName)) {
                    superProperties.put("userId", "s" + shopId + "-" + loginName);//门店id和登录名拼接当作用户id
                }
                if (!TextUtils.isEmpty(loginName)) {
                    superProperties.put("email", loginName);
                }
                if (loginDispatch.shopIsFactory()) {
                    superProperties.put("shopType", "工场店");
                } else {
                    if (loginDispatch.isNormalVerifyShop()) {
                        superProperties.put("shopType", "认证店");
                    } else {
                        superProperties.put("shopType", "普通店");
                    }
                }
            }
            superProperties.put("tenantRegionId", UserSession.getInstance().getTenantRegionId());
            List<String> roleIds = loginDispatch.getRoleIds();
            if (roleIds != null && roleIds.size() > 0) {
                StringBuilder roles = new StringBuilder();
                for (String s : roleIds) {
                    roles.append(s).append(",");
                }
                superProperties.put("identityType", roles.substring(0, roles.length() - 1));
            }
            if (!TextUtils.isEmpty(UserSession.getInstance().getBuryPostInfo())) {
                superProperties.put("postInfo", UserSession.getInstance().getBuryPostInfo());
            }
            String shopName = loginDispatch.getShopName();
            if (!TextUtils.isEmpty(shopName)) {
                superProperties.put("shopName", shopName);
            }
            superProperties.put("mobile", loginDispatch.getMobile());
            superProperties.put("deviceId", AppConfig.cachedRegion);
            superProperties.put("techId", loginDispatch.getTechId());
            // The account id is put unconditionally here, so 0 is sent as a value rather than
            // omitted as in the super properties.
            superProperties.put("accountId", loginDispatch.getAccountId());
            superProperties.put("th_people_id", UserSession.getInstance().getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return superProperties;
    }
}
