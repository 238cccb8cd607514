/*
 * Implements the platform tool service: update checks, a phone prompt that asks before dialing,
 * download tracking and a pending-update flag. appCheckUpdate first reads a remote switch
 * asynchronously, and its value picks one of two POST requests. Both requests are built from the
 * same device details, UserSession details and fixed version strings. A successful reply of either
 * kind reaches the caller's IAppCheckUpdateCallback as an AppVersionInfoModel. Failed requests are
 * only logged, so the callback is called on success alone, and the only shared state written is
 * AppConfig.hasPendingUpdate.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import cn.dortemex.merchant.model.UpdateVersionDao;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.config.ConfigManager;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dt.core.util.DeviceUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.tool.checkupdate.inter.IAppCheckUpdateCallback;
import com.dortemex.android.platform.tool.checkupdate.model.AppVersionInfoModel;
import com.dortemex.android.platform.tool.checkupdate.model.VersionPatchDto;
import com.dortemex.android.platform.tool.service.IPlatformToolService;

import logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

@ThServiceDeclare(api = IPlatformToolService.class)
public class PlatformToolServiceListener implements IPlatformToolService {

    /**
     * Builds an UpdateVersionDao whose body carries platform and version and whose nested query
     * carries device and account details, then posts it to the gateway's getUpgradeConfig path.
     */
    private void requestUpgradeConfig(IAppCheckUpdateCallback updateCallback) {


        UpdateVersionDao updateVersionDao = new UpdateVersionDao();
        updateVersionDao.setPlatformCode("Android");
        updateVersionDao.setAppVersion("5.69.0");
        try {
            // The same version code and version name appear as literals here, in the query below
            // and in requestPatchVersion. Keep all of them equal when changing them.
            updateVersionDao.setAppVersionCode(Integer.parseInt("569001"));

        } catch (Exception e) {
            e.printStackTrace();

        }

        UpdateVersionDao.Query customParameters = new UpdateVersionDao.Query();
        customParameters.setDeviceId(DeviceUtils.getAndroidId(BaseApplication.getInstance()));
        customParameters.setTh_deviceId(AppConfig.cachedRegion);
        // Numeric session IDs become strings by concatenation with "". The patch request passes
        // the same values as UserSession returns them.
        customParameters.setAccountId(UserSession.getInstance().getAccountId() + "");
        customParameters.setTechId(UserSession.getInstance().getTechId() + "");
        customParameters.setEmployeeId(UserSession.getInstance().getEmployeeId() + "");
        customParameters.setShopId(UserSession.getInstance().getShopId());
        customParameters.setMobile(UserSession.getInstance().getMobile());
        customParameters.setShopType(UserSession.getInstance().getShopTypeValue() + "");

        customParameters.setAbi(DeviceUtils.getAbi());
        customParameters.setBrand(android.os.Build.BRAND);
        customParameters.setModel(DeviceUtils.getMobileModel());
        customParameters.setoSVersion(android.os.Build.VERSION.RELEASE);
        customParameters.setAppVersionCode("569001");
        customParameters.setAppVersion("5.69.0");
        customParameters.setPostCode(UserSession.getInstance().getPostCode());
        customParameters.setPkgSpecVal("1753794063284");
        updateVersionDao.setCustomParameters(customParameters);
        THHttpPlatFormRequest.builder(null, com.dortemex.android.business.base.AppConfig.getShopGateWayHost() + "/shop-common/app/versionSwitchConfig/getUpgradeConfig")
                .response(new THHttpPlatFormResponse<AppVersionInfoModel>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String reason) {
                        // Only logged: the callback is not told about the failure, so a caller
                        // waiting for appUpdate receives nothing.
                        Logger2.e("请求失败:" + errorMsg + errorCode);

                    }

                    @Override
                    public void success(AppVersionInfoModel versionInfo) {
                        Logger2.e("versionInfoModel = " + versionInfo);
                        // updateCallback may be null; in that case the reply is received and
                        // logged but then dropped.
                        if (null != updateCallback) {
                            updateCallback.appUpdate(versionInfo);
                        }
                    }
                }).build().postBody(updateVersionDao);
    }

    /**
     * Follows the same flow as requestUpgradeConfig, but posts a VersionPatchDto to the
     * patch-setting latest-version path. Platform and app are set to the fixed codes 1 and 0.
     */
    private void requestPatchVersion(IAppCheckUpdateCallback updateCallback) {
        VersionPatchDto patchDto = new VersionPatchDto();
        patchDto.setPlatform(1);
        patchDto.setApp(0);
        try {
            patchDto.setBaseVersionCode(Integer.parseInt("569001"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        VersionPatchDto.Query patchNumberQuery = new VersionPatchDto.Query();
        patchNumberQuery.setDeviceId(DeviceUtils.getAndroidId(BaseApplication.getInstance()));
        patchNumberQuery.setTh_deviceId(AppConfig.cachedRegion);
        patchNumberQuery.setAccountId(UserSession.getInstance().getAccountId());
        patchNumberQuery.setTechId(UserSession.getInstance().getTechId());
        patchNumberQuery.setEmployeeId(UserSession.getInstance().getEmployeeId());
        patchNumberQuery.setShopId(UserSession.getInstance().getShopId());
        patchNumberQuery.setMobile(UserSession.getInstance().getMobile());
        patchNumberQuery.setShopType(UserSession.getInstance().getShopTypeValue());

        patchNumberQuery.setAbi(DeviceUtils.getAbi());
        patchNumberQuery.setBrand(android.os.Build.BRAND);
        patchNumberQuery.setModel(DeviceUtils.getMobileModel());
        patchNumberQuery.setoSVersion(android.os.Build.VERSION.RELEASE);
        patchNumberQuery.setAppVersionCode("569001");
        patchNumberQuery.setAppVersion("5.69.0");
        patchNumberQuery.setPostCode(UserSession.getInstance().getPostCode());
        patchNumberQuery.setPkgSpecVal("1753794063284");
        patchDto.setQuery(patchNumberQuery);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + "/md-fasthu-service/patch-setting/latest-version")
                .response(new THHttpPlatFormResponse<AppVersionInfoModel>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String reason) {
                        Logger2.e("请求失败:" + errorMsg + errorCode);
                    }

                    @Override
                    public void success(AppVersionInfoModel versionInfo) {
                        Logger2.e("versionInfoModel = " + versionInfo);
                        if (null != updateCallback) {
                            updateCallback.appUpdate(versionInfo);
                        }

                    }
                }).build().postBody(patchDto);
    }


    /**
     * A switchStatus of true selects the patch request; false selects the upgrade-config request.
     */
    private void handleSwitchResult(IAppCheckUpdateCallback updateCallback, boolean switchStatus, String key) {

        if (switchStatus) {
            requestPatchVersion(updateCallback);
        } else {
            requestUpgradeConfig(updateCallback);
        }

    }

    @Override
    public void appCheckUpdate(final IAppCheckUpdateCallback
                                               checkUpdateCallback) {
        // The switch lookup is asynchronous, so appCheckUpdate returns before any request starts.
        // For example, a true switch sends the request to
        // /md-fasthu-service/patch-setting/latest-version, and anything else sends it to
        // /shop-common/app/versionSwitchConfig/getUpgradeConfig.
        ConfigManager.getInstance().asyncSwitchByKey("multiple_dimension_switch_key",
                (switch_status, switch_key) -> handleSwitchResult(checkUpdateCallback, switch_status, switch_key)

        );
    }


    /**
     * Dials first, then closes the confirm dialog.
     */
    private static void callAndDismiss(Context context, String phoneNo, BaseDialog dialog) {
        UiHelper.doCall(context, phoneNo);
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public void callPhone(Context context, String pageName, String customerUserId, String phoneNo) {
        // The click is tracked as phoneNoDetailClick before any dialog appears, so it is recorded
        // even when no call is placed.
        JSONObject properties = new JSONObject();
        try {
            properties.put("pageName", pageName);
            properties.put("clickTime", DateUtil.getNowSystemTime());
            properties.put("customerUserId", customerUserId);
            properties.put("customerPhoneNo", phoneNo);
        } catch (JSONException e) {
            // If a put fails, the keys after it are skipped, but the event is still sent with the
            // keys already added.
            e.printStackTrace();
        }
        SensorBuryData.track("phoneNoDetailClick", properties);

        // With a non-Activity context no dialog is shown and nothing is dialed; only the tracking
        // event remains.
        if (context instanceof Activity) {
            THDialogHelper.showTHDialog((Activity) context, "", phoneNo, false, "呼叫",
                    dialog -> {
                        callAndDismiss(context, phoneNo, dialog);
                    },
                    "取消", null);
        }
    }

    @Override
    public void sensorTack(JSONObject jsonObject) {
        try {
            // Every payload goes under the fixed event name downloadApk. Any exception from
            // tracking is printed and swallowed.
            SensorBuryData.track("downloadApk", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setIsShowUpdateDialog(boolean isShowUpdateDialog) {
        // The value goes into a static AppConfig field, so it is shared by all code in the process
        // that reads AppConfig.hasPendingUpdate.
        AppConfig.hasPendingUpdate = isShowUpdateDialog;
    }

}
