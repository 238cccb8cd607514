/*
 * Implements ICheckCarDispatch so that callers holding only that interface can reach car-check,
 * car-wash and inspection features. Most methods do one of three things: hand their arguments to a
 * helper or manager singleton, return an activity class or a CarCheckEnum code, or start an
 * activity through ActivityJumpUtil. The class has no fields, so every instance behaves the same.
 * Results go back only through the dispatch callbacks passed in, and the check-item dialog's
 * String result is turned into two booleans first.
 */
package com.dortemex.android.business.checkcar.diapatchimpl;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.aggregation.CarCheckCustomerAggConfirmActivity;
import com.dortemex.android.business.checkcar.constructionorder.ConstructionSignActivity;
import com.dortemex.android.business.checkcar.deliver_car_report.helper.ReceiptInspectDialogManager;
import com.dortemex.android.business.checkcar.online.OnlineCheckRoutineCheckActivity;
import com.dortemex.android.business.checkcar.online2.OnlineCheckRoutineCheckListActivity;
import com.dortemex.android.business.checkcar.online2.dialog.SelectCheckItemDialog;
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum;
import com.dortemex.android.business.checkcar.precheck.helper.CarCheckHelper;
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper;
import com.dortemex.android.business.checkcar.precheck5.PreCheckTransitActivity;
import com.dortemex.android.business.checkcar.qualitycheck.helper.CrossInspectTaskManager;
import com.dortemex.android.business.checkcar.threecheck.CarCheckCustomerConfirmActivity;
import com.dortemex.android.business.checkcar.threecheck.XDCDetailActivity;
import com.dortemex.android.business.checkcar.wash.CarWashMainActivity;
import com.dortemex.android.business.checkcar.wash.helper.CarWashStepHelper;
import com.dortemex.android.business.checkcar.wash.model.CarWashCommonDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ActivityJumpUtil;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

@ThServiceDeclare(api = ICheckCarDispatch.class)
public class CheckCarDispatchImpl implements ICheckCarDispatch {

    /**
     * Maps the dialog's string result onto two flags. "ADD" gives (true, true), "DELETE" gives
     * (true, false), and any other text such as "UPDATE" gives (false, false). The first flag says
     * whether ADD or DELETE came back, and the second says whether it was ADD. The result must be
     * non-null, because a switch on a null String throws NullPointerException before any case is
     * checked.
     */
    private static void dispatchCheckItemResult(IDispatchTwoResultCallback<Boolean, Boolean> iDispatchTwoResultCallback, String result) {
        switch (result) {
            case "ADD":
                iDispatchTwoResultCallback.callback(true, true);
                break;
            case "DELETE":
                iDispatchTwoResultCallback.callback(true, false);
                break;
            default:
                iDispatchTwoResultCallback.callback(false, false);
                break;
        }
    }

    @Override
    public void showSelectCheckItemDialog(Activity activity, String recId, String otherRecordId, IDispatchTwoResultCallback<Boolean, Boolean> callback) {
        SelectCheckItemDialog selectCheckItemDialog = SelectCheckItemDialog.newInstance();
        // The 9, the empty string and the two true flags are fixed for this entry point; only
        // recId, otherRecordId and the callback come from the caller. The lambda turns the
        // dialog's single String into the two-flag callback through dispatchCheckItemResult.
        selectCheckItemDialog.setData(activity, 9, "", recId, otherRecordId, true, true, result -> dispatchCheckItemResult(callback, result));
        selectCheckItemDialog.setCancelable(true);
        selectCheckItemDialog.show();
    }

    @Override
    public Class<?> getCarWashMainActivity() {
        return CarWashMainActivity.class;
    }

    @Override
    public Class<?> getPreCheckMainClass() {
        return PreCheckTransitActivity.class;
    }

    /**
     * The check-type codes all come from CarCheckEnum entries, so the enum stays the only source
     * of these strings.
     */
    @Override
    public String getPreCheckCode() {
        return CarCheckEnum.PRE_CHECK.getCode();
    }


    @Override
    public String getOnlineCheckCode() {
        return CarCheckEnum.ONLINE_CHECK.getCode();
    }

    @Override
    public Class<?> getOnlineCheckRoutineCheckActivityClass() {
        return OnlineCheckRoutineCheckActivity.class;
    }

    @Override
    public Class<?> getOnlineCheckListClass() {
        return OnlineCheckRoutineCheckListActivity.class;
    }


    @Override
    public String getOnlineCheckV2Code() {
        return CarCheckEnum.ONLINE_CHECK_V2.getCode();
    }

    @Override
    public void preCheckHelperCloseMainPage() {
        PreCheckHelper.Companion.getInstance().closeMainPage();
    }

    /**
     * A constant 1 that does not depend on any check data.
     */
    @Override
    public int getFirstCheckConfirmNum() {
        return 1;
    }

    /**
     * Short form of the overload below, passing an empty report URL and a null callback. Nothing
     * happens when the activity is not a TuhuShopBaseActivity, because CarCheckHelper takes that
     * type.
     */
    @Override
    public void carCheckHelperSendReportToCustomer(Activity activity, String checkId, String recId) {
        if (activity instanceof TuhuShopBaseActivity) {
            CarCheckHelper.getInstance().sendReportToCustomer((TuhuShopBaseActivity) activity, checkId, recId, "", null);
        }
    }

    /**
     * For any other Activity subclass the call is skipped silently, so twoResultCallback is then
     * never invoked and a caller must not wait on it.
     */
    @Override
    public void carCheckHelperSendReportToCustomer(Activity activity, String checkId, String recId, String reportUrl, IDispatchTwoResultCallback<Boolean, String> twoResultCallback) {
        if (activity instanceof TuhuShopBaseActivity) {
            CarCheckHelper.getInstance().sendReportToCustomer((TuhuShopBaseActivity) activity, checkId, recId, reportUrl, twoResultCallback);
        }
    }

    /**
     * Passes everything to CarWashStepHelper.doGoNextStep as given; submitType and steps are not
     * checked here.
     */
    @Override
    public void doNextStepOperate(Activity activity, String submitType, String recId, String checkId, int steps, IDispatchTwoResultCallback<Boolean, String> twoResultCallback, IDispatchOneResultCallback<String> oneCallback) {
        CarWashStepHelper.doGoNextStep(activity, submitType, recId, checkId, steps, twoResultCallback, oneCallback);
    }

    @Override
    public void onlineCheckSaveSignature(String checkId, String recId, Activity activity, IDispatchTwoResultCallback<Boolean, String> twoResultCallback) {
        CarCheckHelper.getInstance().onlineCheckSaveSignature(checkId, recId, activity, twoResultCallback);
    }

    /**
     * Parses jsonString with fastjson into a CarWashCommonDialog model before showing it. When
     * ObjectUtil.checkNotNull rejects the string, no dialog appears and the callback is not
     * called; malformed JSON makes JSON.parseObject throw.
     */
    @Override
    public void showCarWashCommonDialog(Activity activity, String jsonString, IDispatchOneResultCallback<String> dispatchOneResultCallback) {
        if (ObjectUtil.checkNotNull(jsonString)) {
            CarWashCommonDialog dialog = JSON.parseObject(jsonString, CarWashCommonDialog.class);
            CarWashStepHelper.showCarWashCommonDialog(activity, dialog, dispatchOneResultCallback);
        }
    }

    /**
     * The receipt-inspection methods and the cross-inspection methods below each go through one
     * manager singleton, so any state between querying and showing the dialog lives in that
     * manager.
     */
    @Override
    public void queryHasReceiptInspectTask(Activity activity, boolean showLoading) {
        ReceiptInspectDialogManager.getInstance().queryHasReceiptInspectTask(activity, showLoading);
    }

    @Override
    public void showGoodsInspectionDialog(Activity activity, String params, IDispatchNotResultCallback callback) {
        ReceiptInspectDialogManager.getInstance().showGoodsInspectionDialog(activity, params, callback);
    }

    @Override
    public void queryHasCrossInspectTask(Activity activity, boolean showLoading) {
        CrossInspectTaskManager.getInstance().queryHasCrossInspectTask(activity, showLoading);
    }

    @Override
    public void showCrossQualityCheckDialog(Activity activity, String params, IDispatchNotResultCallback callback) {
        CrossInspectTaskManager.getInstance().showCrossQualityCheckDialog(activity, params, callback);
    }

    /**
     * The four go* methods differ only in the target activity; bundle and requestCode are passed
     * unchanged to ActivityJumpUtil.jumpActivity.
     */
    @Override
    public void goXDCDetailActivity(Activity activity, Bundle bundle, int requestCode) {
        ActivityJumpUtil.jumpActivity(activity, XDCDetailActivity.class, bundle, requestCode);
    }

    @Override
    public void goCarCheckCustomerConfirmActivity(Activity activity, Bundle bundle, int requestCode) {
        ActivityJumpUtil.jumpActivity(activity, CarCheckCustomerConfirmActivity.class, bundle, requestCode);
    }

    @Override
    public void goCarCheckCustomerAggConfirmActivity(Activity activity, Bundle bundle, int requestCode) {
        ActivityJumpUtil.jumpActivity(activity, CarCheckCustomerAggConfirmActivity.class, bundle, requestCode);
    }

    @Override
    public void goConstructionSignActivity(Activity activity, Bundle bundle, int requestCode) {
        ActivityJumpUtil.jumpActivity(activity, ConstructionSignActivity.class, bundle, requestCode);
    }
}
