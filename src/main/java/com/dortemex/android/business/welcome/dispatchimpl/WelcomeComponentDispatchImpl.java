/*
 * Implements the welcome component dispatch service. Most calls are forwarded unchanged to the
 * shared WelcomeReceiveHelper instance. Navigation calls open the matching welcome screens through
 * ActivityJumpUtil or a direct Intent, and a few getters return fixed constants. The class has no
 * fields of its own, so any state lives in the helper singleton returned by getInstance().
 */
package com.dortemex.android.business.welcome.dispatchimpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.welcome.arrive.ArriveRelationOrderActivity;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopV2Activity;
import com.dortemex.android.business.welcome.arrive.SelectArriveRecordActivity;
import com.dortemex.android.business.welcome.customer.CustomerInfoEditOrAddActivity;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.welcoming.SearchPhoneActivity;
import com.dortemex.android.lib.util.android.ActivityJumpUtil;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.welcome.IWelcomeComponentDispatch;

@ThServiceDeclare(api = IWelcomeComponentDispatch.class)
public class WelcomeComponentDispatchImpl implements IWelcomeComponentDispatch {
    @Override
    public void addWheelWarrantyService(Activity activity,String recId) {
        WelcomeReceiveHelper.getInstance().addWheelWarrantyService(activity,recId);
    }

    @Override
    public void checkBeforeCancelBayNumber(int from, String orderNo, boolean useNewReceiveUrl, Activity activity, int bayNumber, IDispatchNotResultCallback callback) {
        WelcomeReceiveHelper.getInstance().checkBeforeCancelBayNumber(from ,orderNo, useNewReceiveUrl,activity,bayNumber,callback);
    }

    @Override
    public void checkBeforeReceiveDispatch(int from, String orderNo, boolean useNewReceiveUrl, Activity activity, int bayNumber, IDispatchOneResultCallback<Boolean> callback) {
        // This overload has no rescue order number, so it passes null for it. The false argument
        // is fixed in both overloads and callers cannot set it.
        WelcomeReceiveHelper.getInstance().checkBeforeReceiveDispatch(null,from ,orderNo, useNewReceiveUrl,activity,bayNumber,false, callback);
    }

    @Override
    public Class<?> getArriveShopInfoClass() {
        // Only the class is returned, and starting it is left to the caller.
        return ArriveShopInfoActivity.class;
    }

    @Override
    public void getCommonButtonList(String currentRecId,String orderNo, boolean useNewReceiveUrl, Activity activity, int bayNumber) {
        WelcomeReceiveHelper.getInstance().getCommonButtonList(currentRecId,orderNo, useNewReceiveUrl, activity, bayNumber);
    }

    @Override
    public Long getFastWashMaidianStartTime(String orderNo) {
        return WelcomeReceiveHelper.getInstance().getFastWashMaidianStartTime(orderNo);
    }

    @Override
    public void getIdentityInfoByRecId(Activity activity, String recId, boolean useNewReceiveUrl, IDispatchTwoResultCallback<String, String> callback) {
        WelcomeReceiveHelper.getInstance().getIdentityInfoByRecId(activity,recId, useNewReceiveUrl, callback);
    }

    @Override
    public void getVehicleInfo(String orderNo, Activity activity, IDispatchOneResultCallback<String> callback) {
        WelcomeReceiveHelper.getInstance().getVehicleInfo(orderNo,activity,callback);
    }

    @Override
    public void goArriveRecordActivity(Activity activity, int requestCode) {
        // Opens the arrive-record picker with no bundle. requestCode is passed on so the caller
        // can match the returned result.
        ActivityJumpUtil.jumpActivity(activity, SelectArriveRecordActivity.class,null,requestCode);
    }

    @Override
    public void goCreateArriveShopActivity(Activity activity, Bundle bundle) {
        // AppConfig.useArriveShopV2 decides which create-arrive screen opens. Both receive the
        // same bundle, so any extra added here must be readable by both screens.
        if(AppConfig.useArriveShopV2){
            ActivityJumpUtil.jumpActivity(activity, CreateArriveShopV2Activity.class,bundle);
        }else {
            ActivityJumpUtil.jumpActivity(activity, CreateArriveShopActivity.class,bundle);
        }
    }

    @Override
    public void goCustomerInfoEditOrAddActivity(Activity activity, Bundle bundle, int requestCode) {
        ActivityJumpUtil.jumpActivity(activity, CustomerInfoEditOrAddActivity.class,bundle,requestCode);
    }

    @Override
    public void goSearchPhoneActivity(Activity activity, Bundle bundle, int requestCode) {
        ActivityJumpUtil.jumpActivity(activity, SearchPhoneActivity.class,bundle,requestCode);

    }

    @Override
    public void goToArriveRelationOrderActivity(Activity activity, String currentWashRecId) {
        // This method builds and starts the Intent directly, without a request code. The activity
        // is dereferenced, so it must not be null. The rec ID travels under the key "recId", which
        // must match the key the target screen reads.
        Intent intent = new Intent(activity, ArriveRelationOrderActivity.class);
        intent.putExtra("recId",currentWashRecId);
        activity.startActivity(intent);
    }

    @Override
    public boolean isFastWashMaidianReceive(String orderNo) {
        return WelcomeReceiveHelper.getInstance().isFastWashMaidianReceive(orderNo);
    }

    @Override
    public void queryVerifyRiskRestrict(Activity activity, String maintenanceType, String vehicleId, IDispatchOneResultCallback<Boolean> callback) {
        WelcomeReceiveHelper.getInstance().queryVerifyRiskRestrict(activity,maintenanceType,vehicleId,callback);
    }

    @Override
    public void showCompletionInfoDialog(String recId, String orderNo, String orderNumber, String[] serverTypes, boolean useNewReceiveUrl, Activity activity, int bayNumber) {
        WelcomeReceiveHelper.getInstance().showCompletionInfoDialog(recId,orderNo,orderNumber, serverTypes,useNewReceiveUrl,activity,bayNumber);
    }

    /**
     * This is the same check as the earlier overload, but it carries the rescue order number
     * through instead of null.
     */
    @Override
    public void checkBeforeReceiveDispatch(String rescueOrderNo,int from, String orderNo, boolean useNewReceiveUrl, Activity activity, int bayNumber, IDispatchOneResultCallback<Boolean> callback) {
        WelcomeReceiveHelper.getInstance().checkBeforeReceiveDispatch(rescueOrderNo,from ,orderNo, useNewReceiveUrl,activity,bayNumber,false, callback);
    }

    @Override
    public String getCustomerAddOrEditCarCreateType(){
        return "new-receive-supplement";
    }

    @Override
    public String getCustomerAddOrEditCarPageType(){
        return "pageType";
    }

    @Override
    public int getCustomerInfoEditOrAddAdaptionType() {
        return 10;
    }

    @Override
    public String getTargetShangCheck() {
        return "上检";
    }

    @Override
    public String getTargetYuCheck() {
        return "预检";
    }

    @Override
    public String getTargetZhiCheck() {
        return "质检";
    }
}
