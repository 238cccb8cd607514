/*
 * Supplies this app's answers to the business EW service: a fixed set of business names, a
 * tracking-parameter key mapping, and a filled-in EwConfigRequest. The config request is assembled
 * from app constants, the package name, the Android ID, the OS release, the init API environment
 * and a swimlane string read from MMKV storage under "key_orion_swim_lane", with an empty default.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.os.Build;

import cn.DorteMex.ew.bean.request.AppInfo;
import cn.DorteMex.ew.bean.request.DeviceInfo;
import cn.DorteMex.ew.bean.request.EwConfigRequest;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.BaseConstants;
import com.dortemex.android.business.base.env.BusinessEnvManager;
import com.dortemex.android.business.web.service.IBusinessEwService;
import com.dortemex.android.lib.dt.core.util.DeviceUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.ThServiceDeclare;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import trackparam.TrackParamKeyMapping;

@ThServiceDeclare(api = IBusinessEwService.class)
public class BusinessEwServiceImpl implements IBusinessEwService {

    @Override
    public void handleEWIntent(Activity context, String url, int requestCode) {

    }

    /**
     * Builds a new one-entry set on each call, so callers may change it without affecting later
     * calls.
     */
    @Override
    public Set<String> getForcePublicPackageBusinessList() {
        Set<String> strings = new HashSet<>();
        strings.add("shoph5-process");
        return strings;
    }

    @Override
    public Map getTrackParamKeyMapping() {
        // Delegates to TrackParamKeyMapping, passing this service instance.
        return TrackParamKeyMapping.getMapping(this);
    }

    /**
     * Reads the application singleton, the environment manager and the MMKV store at call time, so
     * each call reflects the current environment and swimlane; namespace and pkgInfo are never set
     * and stay null.
     */
    @Override
    public EwConfigRequest getEwConfigRequest() {
        // 应用相关的信息
        AppInfo appInfo = new AppInfo.AppInfoBuilder()
                //应用版本号
                .setAppVersion(BaseConstants.APP_VERSION)
                //应用包名
                .setPackageName(BaseApplication.getInstance().getPackageName())
                //构建号
                .setBuildNumber("580102")
                //渠道号
                .setStoreChannel(BaseConstants.STORE_CHANNEL)
                .build();

        // 设备相关的信息
        DeviceInfo deviceInfo = new DeviceInfo.DeviceInfoBuilder()
                //设备ID
                .setDeviceId(DeviceUtils.getAndroidId(BaseApplication.getInstance()))
                //操作系统版本号
                .setOsVersion(Build.VERSION.RELEASE)
                .build();

        // 环境
        String env = "";
        // Maps the init API environment to a lowercase name; any value not listed here leaves env
        // as the empty string.
        switch (BusinessEnvManager.getInstance().getInitApiEnvironment()) {
            case Environment_UT:
                env = "ut";
                break;
            case Environment_TUHUTEST:
                env = "tuhutest";
                break;
            case Environment_PRODUCTION:
                env = "prod";
                break;
            case Environment_WORK:
                env = "work";
                break;
        }
        // 泳道号
        String swimlane = MmkvStore.getString(BaseApplication.getInstance(), "key_orion_swim_lane", "");

        // The explicit timestamp replaces the one the request constructor set; both come from
        // System.currentTimeMillis at nearly the same moment.
        return new EwConfigRequest.EwConfigRequestBuilder()
               //  时间戳
                .setTimestamp(System.currentTimeMillis())
               //  泳道号
                .setSwimlane(swimlane)
                // 环境
                .setEnv(env)
                // 应用Id
                .setAppId("int-android-md-shop-app")
                // 设备信息
                .setDeviceInfo(deviceInfo)
                // 应用信息
                .setAppInfo(appInfo)
                .build();
    }
}
