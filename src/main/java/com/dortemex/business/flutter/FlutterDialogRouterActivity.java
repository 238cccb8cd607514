/*
 * Hosts one dialog or hand-off chosen by the applicationCode extra, for screens started by
 * FlutterBoostRouter and by startActivityWithPhoneRemindType. onCreate locks portrait where
 * allowed, reads the extras for that code and calls the matching show method; dismiss handlers
 * finish the activity, and a missing or unknown code finishes it at once. The paused flag closes
 * the activity the first time it resumes after a pause, which also ends the paths that attach no
 * dismiss handler in this class.
 */
package com.dortemex.business.flutter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.view.EvaluateDialogListener;

import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.dialog.PhoneRemindDialog;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.order.IOrderShowDispatchEmployeeDialogListener;
import com.dortemex.android.platform.dispatch.qpl.IQPLDispatch;
import com.dortemex.android.platform.dispatch.welcome.IShowProductTypeDialogListener;

import java.util.HashMap;
import java.util.Map;

public class FlutterDialogRouterActivity extends FragmentActivity {

    /**
     * These codes must match the applicationCode values FlutterBoostRouter and
     * startActivityWithPhoneRemindType put in the Intent.
     */
    private static final String EVALUATE_CODE = "evaluate";
    private static final String ADAPTATION_CODE = "adaptation";
    private static final String JOB_SUBMISSION_CODE = "jobSubmission";
    private static final String VIRTUAL_PHONE_CODE = "virtualPhone";
    private static final String PHONE_REMIND_CODE = "phoneRemind";
    public static final String PURCHASE_BOTTON_CLICK = "purchaseButtonClick";
    /**
     * Set by onPause; once true, the next onResume finishes the activity.
     */
    private boolean paused = false;

     /**
      * Skips finish when the activity is already finishing or destroyed, as when the dialog is
      * dismissed during teardown.
      */
     private void onRealCallDismiss(BaseDialog dialog) {
         if (!FlutterDialogRouterActivity.this. isFinishing() &&! FlutterDialogRouterActivity.this.isDestroyed()) {
             FlutterDialogRouterActivity.this.finish();
         }
     }

    private void onVirtualNumDismiss(BaseDialog dialog) {
        if (!FlutterDialogRouterActivity.this. isFinishing() &&! FlutterDialogRouterActivity.this.isDestroyed()) {
            FlutterDialogRouterActivity.this.finish();
        }
    }
    private void onPhoneRemindDismiss(BaseDialog dialog) {
        if (!FlutterDialogRouterActivity.this. isFinishing() &&! FlutterDialogRouterActivity.this.isDestroyed()) {
            FlutterDialogRouterActivity.this.finish();
        }
    }
    /**
     * setCancelable(false) keeps back presses and outside taps from closing the dialog, so it
     * closes through its own controls, and that dismissal finishes the activity.
     */
    private void showPhoneRemindDialog(String hideName,String sex,String hideMobile,String mobile,String userId,String shopId,String consumerButton,String orderButton) {
        BaseDialog phoneRemindDialog = PhoneRemindDialog.newInstance(FlutterDialogRouterActivity.this, hideName,sex,hideMobile,mobile,userId,shopId,consumerButton,orderButton);
        phoneRemindDialog.setOnDismissListener(dialog -> onPhoneRemindDismiss(dialog));
        phoneRemindDialog.setCancelable(false);
        phoneRemindDialog.show();
    }

    private void callRealPhone(String phoneNo, String titleText) {
                // The dismiss callback ends the activity once the call dialog closes.
                new PrivateNumberUtil().callRealPhoneNumber(FlutterDialogRouterActivity.this, phoneNo, titleText, dialog -> onRealCallDismiss(dialog));
    }

    /**
     * No dismiss hook is attached here; the onResume rule closes the activity after it has been
     * paused.
     */
    private void showProductTypeDialog(String recId,String entrance,int offerSheetId,Map<String,String> car,Map<String,String> user) {
        THServiceManager.get(IShowProductTypeDialogListener.class).onShowProductTypeDialog(FlutterDialogRouterActivity.this, recId,entrance,offerSheetId,car,user);
    }

    /**
     * Each listener outcome finishes the activity: dismissal of a shown dialog, a dialog that
     * cannot be shown, and evaluteDialogDismiss.
     */
    private void showEvaluateDialog(String applicationName) {
        EvaluateDialog.newInstance(
                FlutterDialogRouterActivity.this,
                applicationName,
                new EvaluateDialogListener() {
                    private void finishActivityOnDismiss(BaseDialog dialog) {
                        FlutterDialogRouterActivity.this.finish();
                    }

                    @Override
                    public void canShowEvaluteDialog(BaseDialog dialog) {
                        dialog.setOnDismissListener(dismissed -> finishActivityOnDismiss(dismissed));
                        dialog.show();
                    }

                    @Override
                    public void canntShowEvaluteDialog() {
                        FlutterDialogRouterActivity.this.finish();
                    }

                    @Override
                    public void evaluteDialogDismiss() {
                        FlutterDialogRouterActivity.this.finish();
                    }
                }
        );
    }

    /**
     * Delegates to IOrderShowDispatchEmployeeDialogListener without a dismiss hook, so the
     * onResume rule is what closes the activity.
     */
    private void showDispatchEmployeeDialog(boolean isBatchPartsSales,boolean isEditDispatch, String orderNo,String orderStatus,String orderSubmit) {
        THServiceManager.get(IOrderShowDispatchEmployeeDialogListener.class).onShowDispatchEmployeeDialog(FlutterDialogRouterActivity.this,isBatchPartsSales,isEditDispatch, orderNo,orderStatus, orderSubmit);
    }

    private void showVirtualPhoneDialog(String from, String phoneNo,boolean isEncryptPhone) {
        // from is passed for both of the two source parameters of getVirtualNumByDecrypt.
        new PrivateNumberUtil().getVirtualNumByDecrypt(FlutterDialogRouterActivity.this,phoneNo, from, from, dialog -> onVirtualNumDismiss(dialog),isEncryptPhone);
    }

    @Deprecated
    public static void startActivityWithPhoneRemindType(Activity context, String hideName,
                                                        String sex,
                                                        String hideMobile,
                                                        String mobile,
                                                        String userId,
                                                        String shopId
    ) {
        // Passes "true" for both consumerButton and orderButton.
        startActivityWithPhoneRemindType(context,hideName,sex,hideMobile,mobile,userId,shopId,"true","true");
    }
    public static void startActivityWithPhoneRemindType(Activity context, String hideName,
                                                        String sex,
                                                        String hideMobile,
                                                        String mobile,
                                                        String userId,
                                                        String shopId,
                                                        String consumerButton,
                                                        String orderButton
    ) {
        // A null context starts nothing.
        if (context != null) {
            Intent intent = new Intent(context, FlutterDialogRouterActivity.class);
            intent.putExtra("applicationCode", PHONE_REMIND_CODE);
            intent.putExtra("hideName", hideName);
            intent.putExtra("sex", sex);
            intent.putExtra("hideMobile", hideMobile);
            intent.putExtra("mobile", mobile);
            intent.putExtra("userId", userId);
            intent.putExtra("shopId", shopId);
            intent.putExtra("consumerButton", consumerButton);
            intent.putExtra("orderButton", orderButton);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // On API 26 the requested orientation is left unset; on every other level the screen
            // is locked to portrait. An exception from the call is printed and ignored so the
            // dialog still opens.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                //Orientation is left unset on API 26
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each branch reads only the extras its launcher wrote.
        String applicationCode = getIntent().getStringExtra("applicationCode");
        if (TextUtils.equals(applicationCode, EVALUATE_CODE)) {
            //评价弹框
            showEvaluateDialog(getIntent().getStringExtra("applicationName"));
        } else if (TextUtils.equals(applicationCode, ADAPTATION_CODE)) {
            String entrance = getIntent().getStringExtra("entranceType");
            // recId arrives as an int and is passed on as a String: 37 becomes "37", and a missing
            // extra becomes "-1".
            String recId = getIntent().getIntExtra("recId", -1)+"";
            // car and user must be HashMap instances or absent; absent extras give null.
            showProductTypeDialog(recId,
                    entrance,
                    getIntent().getIntExtra("offerSheetId", 0),
                    (HashMap<String, String>) getIntent().getSerializableExtra("car"),
                    (HashMap<String, String>) getIntent().getSerializableExtra("user"));
        } else if (TextUtils.equals(applicationCode, JOB_SUBMISSION_CODE)) {
            //工单提交
            boolean isBatchPartsSales = getIntent().getBooleanExtra("isBatch", false);
            boolean isEditDispatch = getIntent().getBooleanExtra("isEditDispatch", false);
            String orderNo = getIntent().getStringExtra("orderNo");
            boolean orderSubmit = getIntent().getBooleanExtra("orderSubmit", false);
            // orderSubmit + "" turns the flag into "true" or "false" for the dialog service.
            showDispatchEmployeeDialog(isBatchPartsSales,isEditDispatch, orderNo, getIntent().getStringExtra("orderStatus"), orderSubmit + "");
        } else if (TextUtils.equals(applicationCode, VIRTUAL_PHONE_CODE)) {
            //虚拟号码弹框
            String from = getIntent().getStringExtra("from");
            String phoneNo = getIntent().getStringExtra("phoneNo");
            boolean isEncryptPhone = getIntent().getBooleanExtra("isEncryptPhone", false);
            boolean isRealPhone = getIntent().getBooleanExtra("isReal", false);
            String titleText = getIntent().getStringExtra("titleText");
            // isReal picks a direct call over the virtual number lookup; both paths finish the
            // activity on dismiss.
            if(isRealPhone){
                callRealPhone( phoneNo,  titleText);
            }else{
                showVirtualPhoneDialog(from,phoneNo,isEncryptPhone);
            }
        }else if (TextUtils.equals(applicationCode, PHONE_REMIND_CODE)) {
            showPhoneRemindDialog(getIntent().getStringExtra("hideName"),
                    getIntent().getStringExtra("sex"),
                    getIntent().getStringExtra("hideMobile"),
                    getIntent().getStringExtra("mobile"),
                    getIntent().getStringExtra("userId"),
                    getIntent().getStringExtra("shopId"),
                    getIntent().getStringExtra("consumerButton"),
                    getIntent().getStringExtra("orderButton"));
        }else if (TextUtils.equals(applicationCode, PURCHASE_BOTTON_CLICK)) {
            String code = getIntent().getStringExtra("code");
            int purId = getIntent().getIntExtra("purId",0);
            String mOrderMetalSprayId = getIntent().getStringExtra("mOrderMetalSprayId");
            String qplOrderNo = getIntent().getStringExtra("qplOrderNo");
            String purchaseDetailModel = getIntent().getStringExtra("purchaseDetailModel");
            String purchaseListModel = getIntent().getStringExtra("purchaseListModel");
            int offerSheetId = getIntent().getIntExtra("offerSheetId",0);
            String tid = getIntent().getStringExtra("tid");
            String carId = getIntent().getStringExtra("carId");
            int recId = getIntent().getIntExtra("recId",0);
            boolean isFactoryOrder = getIntent().getBooleanExtra("isFactoryOrder",false);
            // Same dispatch call FlutterBoostRouter makes for contactCustomer, but with each
            // purchase value filled in, recId as a String and true as the last flag.
            THServiceManager.get(IQPLDispatch.class)
                    .purchaseDetailButtonFunctionClick(this,
                            code,purId,qplOrderNo,mOrderMetalSprayId,purchaseDetailModel,isFactoryOrder,purchaseListModel,offerSheetId,recId+"",tid,carId,true);
        }  else {
            // A missing or unknown code has nothing to show, so the activity closes at once.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records that the activity has left the foreground, for example when the dispatched
        // action opens another screen.
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate sees false and does nothing; a later one means the
        // user came back after a pause, so the activity closes instead of staying open.
        if (paused) {
            finish();
        }
    }
}
