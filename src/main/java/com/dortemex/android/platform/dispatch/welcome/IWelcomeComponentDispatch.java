/*
 * Declares the welcome-component operations callers reach without depending on an implementation.
 * Most of them take a record id and an Activity and either open a screen or run a check. Results
 * come back in one of two ways. Some methods return a plain value, such as the target strings, the
 * adaption type and the activity class. Others hand results to the dispatch callback types, in
 * zero-, one- and two-value forms. When a method takes a requestCode, the caller passes it along
 * with the Activity.
 */
package com.dortemex.android.platform.dispatch.welcome;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

public interface IWelcomeComponentDispatch {

    Long getFastWashMaidianStartTime(String recId);

    void checkBeforeCancelBayNumber(int orderDetailType, String recId, boolean isVip, Activity activity, int requestCode, IDispatchNotResultCallback callback);

    void goToArriveRelationOrderActivity(Activity activity, String recId);

    void queryVerifyRiskRestrict(Activity activity, String recId, String zhiCheckAdapterId, IDispatchOneResultCallback<Boolean> result);

    void showCompletionInfoDialog(String title, String describe, String button, String[] supplementList, boolean needSupplementImages, Activity activity, int requestCode);

    void goCreateArriveShopActivity(Activity activity, Bundle bundle);

    /**
     * This overload puts recId first and also takes a vehicle number. The overload further down
     * puts orderDetailType first and has no vehicleNo, so the argument order decides which one is
     * called.
     */
    void checkBeforeReceiveDispatch(String recId, int orderDetailType, String vehicleNo, boolean isVip, Activity activity, int requestCode, IDispatchOneResultCallback<Boolean> callback);

    void getCommonButtonList(String recId, String vehicleNo, boolean isVip, Activity activity, int requestCode);

    String getTargetZhiCheck();

    String getTargetYuCheck();

    String getTargetShangCheck();

    void getVehicleInfo(String recId, Activity activity, IDispatchOneResultCallback<String> result);

    void goSearchPhoneActivity(Activity activity, Bundle bundle, int requestCode);

    void goCustomerInfoEditOrAddActivity(Activity activity, Bundle bundle, int requestCode);

    int getCustomerInfoEditOrAddAdaptionType();

    Class<?> getArriveShopInfoClass();

    void goArriveRecordActivity(Activity activity, int requestCode);

    boolean isFastWashMaidianReceive(String recId);

    /**
     * Two-value callback, so both strings arrive together in a single call.
     */
    void getIdentityInfoByRecId(Activity activity, String recId, boolean isVip, IDispatchTwoResultCallback<String,String> callback);

    void addWheelWarrantyService(Activity activity, String recId);

    /**
     * Same name as the overload above, with (int, String) leading instead of (String, int) and no
     * vehicle number.
     */
    void checkBeforeReceiveDispatch(int orderDetailType, String recId, boolean isVip, Activity activity, int requestCode, IDispatchOneResultCallback<Boolean> callback);

    String getCustomerAddOrEditCarPageType();

    String getCustomerAddOrEditCarCreateType();
}
