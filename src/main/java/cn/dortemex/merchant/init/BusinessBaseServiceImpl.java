/*
 * Answers base-service queries for the business modules. Login and shop details come from the
 * UserSession singleton, and version codes, build flags and the H5 version are fixed constants.
 * Flutter routing is delegated to IBusinessFlutterBaseDispatch. The bundle-based startFlutterPage
 * converts a URL and bundle into a flat parameter map before delegating.
 */
package cn.dortemex.merchant.init;

import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterUri;
import com.dortemex.android.business.base.router.RouterUrlParser;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@ThServiceDeclare(api = IBusinessBaseService.class)
public class BusinessBaseServiceImpl implements IBusinessBaseService {

    @Override
    public boolean getIsLogin() {
        return UserSession.getInstance().getIsLogin();
    }

    @Override
    public String getShopId() {
        return UserSession.getInstance().getShopId();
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
    public int getTechId() {
        return UserSession.getInstance().getTechId();
    }

    @Override
    public boolean getLoginIsFranchiseeType() {
        return UserSession.getInstance().getIsFranchiseeType();
    }

    @Override
    public String getLoginName() {
        return UserSession.getInstance().getLoginName();
    }

    @Override
    public String getUserName() {
        return UserSession.getInstance().getUserName();
    }

    @Override
    public String getShopName() {
        return UserSession.getInstance().getShopName();
    }

    @Override
    public String getTechAvatar() {
        return UserSession.getInstance().getTechAvatar();
    }

    @Override
    public boolean isEmployeeLogin() {
        return UserSession.getInstance().isEmployeeLogin();
    }

    @Override
    public boolean shopIsFactory() {
        return UserSession.getInstance().getShopCategory().isFactory();
    }

    @Override
    public String getApiVersionCode() {
        // Returns the same fixed value as getBuildVersionCode below; both must change together
        // with getAppVersionNameWithoutSuffix.
        return "569001";
    }

    @Override
    public String getBuildVersionCode() {
        return "569001";
    }

    @Override
    public String getAppVersionNameWithoutSuffix() {
        return "5.69.0";
    }

    /**
     * 获取H5版本号
     */
    @Override
    public String getH5Version() {
        return "11";
    }

    /**
     * 是否调试构建
     */
    @Override
    public boolean getAppIsDebugBuild() {
        // Fixed to false, independent of AppConfig.isDebug, which BaseInfoDispatchImpl reports.
        return false;
    }

    /**
     * 是否可以切换域名
     */
    @Override
    public boolean getAppCanChangeHost() {
        return false;
    }

    /**
     * 是否插件化
     */
    @Override
    public boolean isPluginApp() {
        return false;
    }


    @Override
    public boolean isThFlutterRouter(String path, String moduleName) {
        // Delegates to the Flutter dispatch service without a null check, so that service must be
        // available.
        return THServiceManager.get(IBusinessFlutterBaseDispatch.class).isThFlutterRouter(path,moduleName );
    }

    @Override
    public void startFlutterPage(String path, String moduleName) {
        THServiceManager.get(IBusinessFlutterBaseDispatch.class).startFlutterPage(path, moduleName);
    }

    @Override
    public void startFlutterPage(String networkURL, Bundle bundle, int requestCode) {
        Map<String, Object> flutterPageParam = new HashMap<>();
        // A null or empty bundle is replaced by a new one. A non-empty caller bundle is used and
        // changed in place, so query parameters below get written into the caller's own bundle.
        if (bundle == null || bundle.isEmpty()) {
            bundle = new Bundle();
        }
        RouterUri parser = new RouterUrlParser(networkURL);
        Map<String, String> queryParams = parser.getQueryParams();
        // Query parameters are copied into the bundle as strings, overwriting any existing key of
        // the same name. The URL is then cut down to its path, but only when there were query
        // parameters.
        if (queryParams != null && !queryParams.isEmpty()) {
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            networkURL = parser.getPath();
        }

        Set<String> keyset = bundle.keySet();
        String uniqueId = null;
        boolean opaque = true;
        // Copies every non-null bundle value into the map, skipping null values. Two keys are also
        // read as control values: "flutterUniqueId" (used only if it is a String) and
        // "flutterOpaque" (used only if it is a Boolean). A wrongly typed value still goes into
        // the map but leaves uniqueId null and opaque true.
        for (String key : keyset) {
            Object param = bundle.get(key);
            if (param != null) {
                flutterPageParam.put(key, param);
                if ("flutterUniqueId".equals(key) && param instanceof String) {
                    uniqueId = (String) param;
                }
                if ("flutterOpaque".equals(key) && param instanceof Boolean) {
                    opaque = (Boolean) param;
                }
            }
        }
        THServiceManager.get(IBusinessFlutterBaseDispatch.class).startFlutterPage(networkURL, flutterPageParam, requestCode, uniqueId, opaque);
    }
}
