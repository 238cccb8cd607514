package com.dortemex.android.platform.dispatch.checkcar;

import android.app.Activity;
import android.os.Bundle;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

/**
 * Car check services other parts call.
 */
public interface ICheckCarDispatch {
    void showSelectCheckItemDialog(Activity activity, String recId, String otherRecordId, IDispatchTwoResultCallback<Boolean, Boolean> callback);

    Class<?> getCarWashMainActivity();

    Class<?> getPreCheckMainClass();

    String getPreCheckCode();

    String getOnlineCheckCode();

    Class<?> getOnlineCheckRoutineCheckActivityClass();

    Class<?> getOnlineCheckListClass();

    String getOnlineCheckV2Code();

    void preCheckHelperCloseMainPage();

    int getFirstCheckConfirmNum();

    void carCheckHelperSendReportToCustomer(Activity activity, String checkId, String recId);

    void carCheckHelperSendReportToCustomer(Activity activity, String checkId, String recId, String reportUrl, IDispatchTwoResultCallback<Boolean, String> twoResultCallback);

    void doNextStepOperate(Activity activity, String submitType, String recId, String checkId, int steps, IDispatchTwoResultCallback<Boolean, String> twoResultCallback, IDispatchOneResultCallback<String> oneCallback);

    void onlineCheckSaveSignature(String checkId, String recId, Activity activity, IDispatchTwoResultCallback<Boolean, String> twoResultCallback);

    void showCarWashCommonDialog(Activity activity, String jsonString, IDispatchOneResultCallback<String> dispatchOneResultCallback);

    void queryHasReceiptInspectTask(Activity activity, boolean showLoading);

    void showGoodsInspectionDialog(Activity activity, String params, IDispatchNotResultCallback callback);

    void queryHasCrossInspectTask(Activity activity, boolean showLoading);

    void showCrossQualityCheckDialog(Activity activity, String params, IDispatchNotResultCallback callback);

    void goXDCDetailActivity(Activity activity, Bundle bundle, int requestCode);

    void goCarCheckCustomerConfirmActivity(Activity activity, Bundle bundle, int requestCode);

    void goCarCheckCustomerAggConfirmActivity(Activity activity, Bundle bundle, int requestCode);

    void goConstructionSignActivity(Activity activity, Bundle bundle, int requestCode);
}
