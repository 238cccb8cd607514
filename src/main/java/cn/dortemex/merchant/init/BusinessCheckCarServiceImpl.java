/*
 * Implements the vehicle-check service contract declared through ThServiceDeclare for
 * IBusinessCheckCarService. Most methods are thin delegates: they build fragments and fill them
 * with order data, open pages through the router, or forward to helpers and to dispatch services
 * looked up at call time. The fast-check method is the one network path. It posts the caller's map
 * to the shop gateway, then repackages the response plus some request fields into a map for the
 * Flutter callback. Fragment factories come paired with class getters and data setters, so a host
 * can create a fragment from its class and fill it afterwards with the same data.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import cn.dortemex.merchant.model.OnlineCheckFastCheckModel;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.business.order.washCar.fragment.CarWashSettlementFragment;
import com.dortemex.android.business.order.washCar.fragment.OrderCorrelationFragment;
import com.dortemex.android.business.web.main.h5.WebContainerFragment;
import com.dortemex.android.business.welcome.arrive.fragment.ArriveShopEditCarInfoFragment;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;
import com.dortemex.android.platform_imagecheck.ImageQualitySDKUtil;
import com.dortemex.flutter.thf_libbase_plugin.ThfLibBaseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import logging.Logger2;

/**
 * 验车 逻辑实现层接口
 */
@ThServiceDeclare(api = IBusinessCheckCarService.class)
public class BusinessCheckCarServiceImpl implements IBusinessCheckCarService {
    private Bundle putMapIntoBundle(Bundle bundle, Map<String, String> params) {
        if (params == null) {
            return bundle;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            bundle.putString(key, params.get(key));
        }
        return bundle;
    }

    /**
     * Posts the given map as the request body with the builder's loading flag on. On success, it
     * hands the callback a new map built from the response's check id, route URL and
     * next-structure name and id, plus three values read back from the request map. The request
     * map must therefore hold offerOrderId and recId, because a missing key throws from toString
     * inside the success handler. For example, a request with offerOrderId 88 and recId R1 yields
     * quoteSheetId "88" and recId "R1" in the result.
     */
    @Override
    public void FastCheckAddCheckItem(final Activity activity, final HashMap<String, Object> hashMap, final ThfLibBaseCallback fastCheckAddCheckItemCallback) {

        THHttpPlatFormRequest.builder(activity,
                AppConfig.getShopGateWayHost() + "/md-car-check-aggregation/b/onlineCheck/lanHu/fastCheckAddCheckItem")
                .loading(true)
                .response(new THHttpPlatFormResponse<OnlineCheckFastCheckModel>() {
                    @Override
                    public void success(OnlineCheckFastCheckModel onlineCheckFastCheckModel) {
                        if (fastCheckAddCheckItemCallback != null) {
                            HashMap<String, Object> objectHashMap = new HashMap<>();
                            objectHashMap.put("checkId", onlineCheckFastCheckModel.getCheckId());
                            // The response's route URL is published under the key routerUrl, not
                            // routeUrl, so readers of the callback map must use that spelling.
                            objectHashMap.put("routerUrl", onlineCheckFastCheckModel.getRouteUrl());
                            objectHashMap.put("nextStructDisplayName", onlineCheckFastCheckModel.getNextStructDisplayName());
                            objectHashMap.put("nextStructId", onlineCheckFastCheckModel.getNextStructId());
                            // The request's offerOrderId is renamed quoteSheetId in the result
                            // map.
                            objectHashMap.put("quoteSheetId", hashMap.get("offerOrderId").toString());
                            objectHashMap.put("recId", hashMap.get("recId").toString());
                            // pidInfoList is re-serialized to a JSON string with fastjson, so the
                            // callback receives text rather than the list object from the request.
                            objectHashMap.put("pidInfoList", JSON.toJSONString(hashMap.get("pidInfoList")));
                            fastCheckAddCheckItemCallback.onSuccess(objectHashMap);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String extra) {
                        if (fastCheckAddCheckItemCallback != null) {
                            HashMap<String, Object> objectHashMap = new HashMap<>();
                            fastCheckAddCheckItemCallback.onSuccess(objectHashMap);
                        }
                        // The server's message is shown as a toast whether or not a callback was
                        // supplied.
                        ToastUtil2.getInstance().showCommonToast(activity, msg);
                    }
                }).build().postBody(hashMap);
    }

    /**
     * Wraps the URL in a new web container fragment; attaching it is up to the caller.
     */
    @Override
    public Fragment addH5Fragment(String url) {
        return WebContainerFragment.newInstance(url);
    }

    /**
     * Looks the welcome dispatch up on each call; when no implementation is registered, the
     * request is dropped without any error.
     */
    @Override
    public void addWheelWarrantyService(Activity activity, String recId) {
        IWelcomeComponentDispatch dispatch = THServiceManager.get(IWelcomeComponentDispatch.class);
        if (dispatch != null) {
            dispatch.addWheelWarrantyService(activity, recId);
        }
    }

    /**
     * Runs the image-quality model through the native SDK and returns its raw string array. When
     * the array has at least two entries, index 0 is logged as the recognition output and index 1
     * as the inference time.
     */
    @Override
    public String[] doImageQualityJniRecognition(
            byte[] pBGRBuffer, int width, int height, String assetBestParamPath, String assetBestBinPath,
            int targetSize, AssetManager am) {
        String[] jniResult = null;
        try {
            jniResult = ImageQualitySDKUtil.getInstance()
                    .imageQualityJniRecognition(pBGRBuffer, height, width, assetBestParamPath, assetBestBinPath, targetSize, am);
            if (ObjectUtil.checkNotNull(jniResult) && jniResult.length > 1) {
                Logger2.i("BusinessCheckCarServiceImpl",
                        String.format("doImageQualityJniRecognition 调用通用识别模型输出结果: %s,模型推理耗时：%s", jniResult[0], jniResult[1]));
            }
        } catch (Exception e) {
            // Exceptions are caught here: the stack is printed and, if a usability tracker is
            // registered, the error is reported as a code error. The method then returns whatever
            // jniResult held, which is null when the SDK call itself threw.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "doImageQualityJniRecognition 调用通用识别模型调用失败");
            }
        }
        return jniResult;
    }

    /**
     * Creates a fresh fragment and sets its data before returning it.
     * getArriveShopEditCarInfoFragmentClass together with setArriveShopEditCarInfoFragmentData
     * give the same result when the host instantiates the class itself.
     */
    @Override
    public Fragment getArriveShopEditCarInfoFragment(final String recId, final int actionType, final String stepId,
                                                     final IDispatchOneResultCallback<Boolean> callback) {
        ArriveShopEditCarInfoFragment editCarInfoFragment = new ArriveShopEditCarInfoFragment();
        editCarInfoFragment.setData(recId, actionType, stepId, callback);
        return editCarInfoFragment;
    }

    @Override
    public Class<?> getArriveShopEditCarInfoFragmentClass() {
        return ArriveShopEditCarInfoFragment.class;
    }

    /**
     * A type of 1 selects the car-wash settlement fragment; any other value, including 0 or
     * negatives, selects the order-correlation fragment. isFirstShowCreateOrderDialog is passed
     * only to the order-correlation fragment.
     */
    @Override
    public Fragment getCarWashOrderDependentFragment(final Activity activity, final String recId,
                                                     final String serviceId, final String nodeKey,
                                                     final String recordStatus, final boolean isFirstShowCreateOrderDialog,
                                                     final int type) {
        if (type == 1) {
            CarWashSettlementFragment carWashSettlementFragment = new CarWashSettlementFragment();
            carWashSettlementFragment.setData(recId, serviceId, nodeKey);
            carWashSettlementFragment.setArriveStatus(recordStatus);
            return carWashSettlementFragment;
        } else {
            OrderCorrelationFragment orderCorrelationFragment = new OrderCorrelationFragment();
            orderCorrelationFragment.setData(recId, serviceId, nodeKey, isFirstShowCreateOrderDialog);
            orderCorrelationFragment.setArriveStatus(recordStatus);
            return orderCorrelationFragment;
        }
    }

    /**
     * Uses the same type rule as getCarWashOrderDependentFragment, so the class returned for a
     * type matches the fragment that method would build.
     */
    @Override
    public Class<?> getCarWashOrderDependentFragmentClass(final int type) {
        if (type == 1) {
            return CarWashSettlementFragment.class;
        } else {
            return OrderCorrelationFragment.class;
        }
    }

    @Override
    public int getEmployeeId() {
        return UserSession.getInstance().getEmployeeId();
    }

    /**
     * Routes to the maintenance list page, passing the caller's bundle to the router.
     */
    @Override
    public void goNewCarMaintenance(Activity mActivity, Bundle extraBundle) {
        RouterHelper.goActivityByRouterWithBundle("/fit/maintainList", extraBundle);
    }

    /**
     * Sets isFromFlutter to true on every call, alongside the order id and the user info string.
     */
    @Override
    public void goToInsuranceOperatePhoto(Activity activity, String orderId, String orderUserInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        bundle.putString("orderUserInfo", orderUserInfo);
        bundle.putBoolean("isFromFlutter", true);
        RouterHelper.goActivityByRouterWithBundle("/order/insurance", bundle);
    }

    /**
     * One URL fills the release, work and UT slots of the H5 config. The title is set only when
     * ObjectUtil.checkNotNull passes; otherwise the config keeps its own default.
     */
    @Override
    public void goWebActivity(Activity mActivity, String url, String title, boolean needTitle) {
        H5Config config = new H5Config();
        config.setNeedBar(needTitle);
        config.setReleaseUrl(url);
        config.setWorkUrl(url);
        config.setUtUrl(url);
        if (ObjectUtil.checkNotNull(title)) {
            config.setTitle(title);
        }
        RouterHelper.goActivityByRouterWithH5Config(mActivity, Uri.parse("/h5/commonOrigin"), config);
    }

    /**
     * Fills an existing fragment only if it is an ArriveShopEditCarInfoFragment; any other
     * fragment, or null, is left untouched with no error.
     */
    @Override
    public void setArriveShopEditCarInfoFragmentData(
            final Fragment fragment, final String recId, final int actionType, final String stepId,
            final IDispatchOneResultCallback<Boolean> callback) {
        if (fragment instanceof ArriveShopEditCarInfoFragment) {
            ((ArriveShopEditCarInfoFragment) fragment).setData(recId, actionType, stepId, callback);
        }
    }

    /**
     * Applies the same type rule as the factory method, but the fragment must also be of the
     * matching class. A mismatch, such as type 1 with an OrderCorrelationFragment, does nothing.
     */
    @Override
    public void setCarWashOrderDependentFragmentData(
            final Fragment fragment, final String recId, final String serviceId, final String nodeKey,
            final String recordStatus, final boolean isFirstShowCreateOrderDialog, final int type) {
        if (type == 1) {
            if (fragment instanceof CarWashSettlementFragment) {
                ((CarWashSettlementFragment) fragment).setData(recId, serviceId, nodeKey);
                ((CarWashSettlementFragment) fragment).setArriveStatus(recordStatus);
            }
        } else {
            if (fragment instanceof OrderCorrelationFragment) {
                ((OrderCorrelationFragment) fragment).setData(recId, serviceId, nodeKey, isFirstShowCreateOrderDialog);
                ((OrderCorrelationFragment) fragment).setArriveStatus(recordStatus);
            }
        }
    }

    /**
     * Chooses by the fragment's runtime class rather than a type code, so it updates either kind
     * of fragment and ignores all others.
     */
    @Override
    public void setCarWashOrderDependentFragmentRecordStatus(Fragment fragment, String recordStatus) {
        if (fragment instanceof CarWashSettlementFragment) {
            ((CarWashSettlementFragment) fragment).setArriveStatus(recordStatus);
        } else if (fragment instanceof OrderCorrelationFragment) {
            ((OrderCorrelationFragment) fragment).setArriveStatus(recordStatus);
        }
    }

    @Override
    public void showReasonDialog(Activity activity, int fromSource, String recId, String code) {
        WelcomeReceiveHelper.getInstance().showReasonDialog(activity, fromSource, recId, code);
    }
}
