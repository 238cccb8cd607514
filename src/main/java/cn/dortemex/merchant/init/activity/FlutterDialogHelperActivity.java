/*
 * Hosts a single native dialog picked by the "applicationCode" extra in onCreate, then closes
 * itself. Each branch of onCreate reads its own intent extras and passes them to one private show
 * method. That method either builds the dialog here, with this activity as host, or hands the work
 * to a service looked up through THServiceManager. The dialogs built here call finish when they
 * are dismissed or cannot be shown, mostly after checking that the activity is not already
 * finishing or destroyed. An unknown or missing code finishes the activity at once. A static
 * helper builds the launch intent for the phone-remind case.
 */
package cn.dortemex.merchant.init.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.order.callback.DialogDismissCallback;
import app.view.EvaluateDialogListener;

import com.dortemex.android.business.base.dialog.EvaluateDialog;
import com.dortemex.android.business.base.dialog.PhoneRemindDialog;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.order.employeeDispatch.EmployeeDispatchDialog;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.order.IOrderShowDispatchEmployeeDialogListener;
import com.dortemex.android.platform.dispatch.welcome.IShowProductTypeDialogListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用统一入口 来做弹窗显示的帮助，（Flutter混编显示）
 */
public class FlutterDialogHelperActivity extends FragmentActivity {

    /**
     * Values of the "applicationCode" extra, compared in onCreate with TextUtils.equals, which
     * also copes with a null extra; a value that matches none of them finishes the activity.
     */
    private static final String EVALUATE_TYPE = "evaluate";
    private static final String ADAPTATION_TYPE = "adaptation";
    private static final String JOB_SUBMISSION_TYPE = "jobSubmission";
    private static final String VIRTUAL_PHONE_TYPE = "virtualPhone";
    private static final String PHONE_REMIND_TYPE = "phoneRemind";

    /**
     * Selects the employee-dispatch dialog that this class builds itself, unlike the
     * job-submission code, which goes through a dispatch service.
     */
    private static final String AUTO_FILM_DISPATCH_EMPLOYEE_TYPE = "autoFilmDispatchEmployee";

    //region java侧的弹窗显示
    private void showEvaluateDialog(String orderNo) {
        // The listener settles the outcome: shown then dismissed, refused, or dismissed as
        // reported by the dialog. Every one of these paths ends with finish, so the host never
        // outlives the dialog.
        EvaluateDialog.newInstance(this, orderNo, new EvaluateDialogListener() {
            @Override
            public void canShowEvaluteDialog(BaseDialog tipDialog) {
                // Finishing on dismiss keeps an empty host activity from staying on screen after
                // the dialog closes.
                tipDialog.setOnDismissListener(dialog -> {
                    finishOnEvaluateDismiss(dialog);
                });
                tipDialog.show();
            }

            @Override
            public void canntShowEvaluteDialog() {
                finish();
            }

            // Ignores the dialog argument and only finishes the host.
            private void finishOnEvaluateDismiss(BaseDialog dialog) {
                finish();
            }

            @Override
            public void evaluteDialogDismiss() {
                finish();
            }
        });
    }

    private void showProductTypeDialog(String licensePlate, String orderId
            , int offerSheetId, Map<String, String> chooseTireBrand
            , Map<String, String> saveScanFileType){
        // Delegates to the IShowProductTypeDialogListener implementation registered with
        // THServiceManager; no finish call is made on this path in this class.
        THServiceManager.get(IShowProductTypeDialogListener.class)
                .onShowProductTypeDialog(this,licensePlate,orderId,
                        offerSheetId,chooseTireBrand,saveScanFileType);

    }

    private void showDispatchEmployeeDialog(boolean isBatch, boolean isEditDispatch,
                                            String carLicense, String orderStatus,
                                            String currentPage) {
        // Delegates to the registered IOrderShowDispatchEmployeeDialogListener, with this activity
        // as host; this class itself does not finish the activity on this path.
        THServiceManager.get(IOrderShowDispatchEmployeeDialogListener.class)
                .onShowDispatchEmployeeDialog(this, isBatch, isEditDispatch,
                        carLicense, orderStatus, currentPage);
    }

    private void showVirtualPhoneDialog(String consumerButton, String orderButton) {
        PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
        // consumerButton fills both the third and the fourth argument; the lambda receives the
        // dialog and finishes the host through the guarded helper.
        privateNumberUtil.getVirtualNumByDecrypt(this, orderButton, consumerButton, consumerButton, dialog -> {
            finishOnVirtualPhoneDismiss(dialog);
        });
    }

    private void finishOnVirtualPhoneDismiss(BaseDialog dialogInterface) {
        // The guard skips finish when the activity is already closing, for example if the dialog
        // goes away while the activity is being torn down.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    private void showPhoneRemindDialog(final String hideName, final String sex,
                                       final String hideMobile, final String mobile,
                                       final String userId, final String shopId,
                                       String consumerButton, String orderButton) {
        // The six user fields plus the two button strings are passed straight through;
        // consumerButton and orderButton are null when launched through
        // startActivityWithPhoneRemindType.
        BaseDialog dialog = PhoneRemindDialog.newInstance(FlutterDialogHelperActivity.this, hideName, sex,
                hideMobile, mobile, userId, shopId,consumerButton,orderButton);

        dialog.setOnDismissListener(dialog1 -> {
            finishOnPhoneRemindDismiss(dialog1);
        });
        // Made non-cancelable before it is shown; the dismiss listener set above still finishes
        // the host whenever the dialog does close.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void finishOnPhoneRemindDismiss(BaseDialog dialogInterface) {
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    private void showAutoFilmDispatchEmployeeDialog(int page, String carLicense, String recId) {
        // A one-element array holding the single dialog instance that both callbacks below are
        // attached to.
        final EmployeeDispatchDialog[] employeeDialog = {EmployeeDispatchDialog.newInstance()};
        // Both dismiss callbacks apply the same guard before finishing, so whichever fires first
        // closes the host and the other does nothing.
        employeeDialog[0].setDispatchDialogDismissCallback(new IDispatchOneResultCallback<Boolean>() {
            @Override
            public void callback(Boolean data) {
                if (!FlutterDialogHelperActivity.this.isFinishing() && !FlutterDialogHelperActivity.this.isDestroyed()) {
                    FlutterDialogHelperActivity.this.finish();
                }
            }
        });
        employeeDialog[0].setWashCarDialogDismissListener(new DialogDismissCallback() {
            @Override
            public void onDialogDismissCallBack() {
                if (!FlutterDialogHelperActivity.this.isFinishing() && !FlutterDialogHelperActivity.this.isDestroyed()) {
                    FlutterDialogHelperActivity.this.finish();
                }
            }
        });
        // Passes the fixed value 5 and null rather than the page argument, with this activity as
        // the host context.
        employeeDialog[0].setData(FlutterDialogHelperActivity.this, null, 5, carLicense, recId);
        employeeDialog[0].show();

    }
    //endregion

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Portrait is requested on every API level except 26 (O). Any exception from the
            // request is caught and printed, so the dialog still opens.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Despite the variable's name, this holds the dialog type code that selects the branch,
        // not an order number.
        String orderNo = getIntent().getStringExtra("applicationCode");
        if (TextUtils.equals(orderNo, EVALUATE_TYPE)) {
            // For the evaluate dialog, the order number travels in the "applicationName" extra.
            String orderNoString = getIntent().getStringExtra("applicationName");
            showEvaluateDialog(orderNoString);
        } else if (TextUtils.equals(orderNo, ADAPTATION_TYPE)) {
            String orderId = getIntent().getStringExtra("entranceType");
            // Built from the int extra "recId" by string concatenation, so a missing extra gives
            // "-1" and 42 gives "42".
            String licensePlate = "" + getIntent().getIntExtra("recId", -1);
            int offerSheetId = getIntent().getIntExtra("offerSheetId",0);
            // Unchecked casts: if present, these extras must be HashMaps. A missing extra yields
            // null, which is passed on unchanged.
            HashMap<String, String> chooseTireBrand = (HashMap<String, String>) getIntent().getSerializableExtra("car");
            HashMap<String, String> scanFileType = (HashMap<String, String>) getIntent().getSerializableExtra("user");
            showProductTypeDialog(licensePlate,orderId,offerSheetId,chooseTireBrand,scanFileType);
        } else if ((TextUtils.equals(orderNo, JOB_SUBMISSION_TYPE))) {
            boolean isBatch = getIntent().getBooleanExtra("isBatch", false);
            boolean isEditDispatch = getIntent().getBooleanExtra("isEditDispatch", false);
            String recId = getIntent().getStringExtra("orderNo");
            // This boolean is passed on as the currentPage string, so it arrives as "true" or
            // "false".
            final boolean submit = getIntent().getBooleanExtra("orderSubmit", false);

            String status = getIntent().getStringExtra("orderStatus");
            showDispatchEmployeeDialog(isBatch, isEditDispatch,
                    recId, status, submit + "");
        } else if (TextUtils.equals(orderNo, VIRTUAL_PHONE_TYPE)) {
            // The "from" extra feeds consumerButton and the "phoneNo" extra feeds orderButton.
            String from = getIntent().getStringExtra("from");
            String phoneNo = getIntent().getStringExtra("phoneNo");
            showVirtualPhoneDialog(from, phoneNo);
        } else if (TextUtils.equals(orderNo, PHONE_REMIND_TYPE)) {
            String hideName = getIntent().getStringExtra("hideName");
            String sex = getIntent().getStringExtra("sex");
            String hideMobile = getIntent().getStringExtra("hideMobile");
            String mobile = getIntent().getStringExtra("mobile");
            String userId = getIntent().getStringExtra("userId");
            String shopId = getIntent().getStringExtra("shopId");
            String consumerButton = getIntent().getStringExtra("consumerButton");
            String orderButton = getIntent().getStringExtra("orderButton");
            showPhoneRemindDialog(hideName, sex, hideMobile, mobile, userId, shopId,consumerButton,orderButton);
        } else if (TextUtils.equals(orderNo, AUTO_FILM_DISPATCH_EMPLOYEE_TYPE)) {
            // Defaults to 5 when the extra is absent.
            int page = getIntent().getIntExtra("dispatchType", 5);
            String recId = getIntent().getStringExtra("recId");
            String carLicense = getIntent().getStringExtra("orderId");

            // Arguments go in the order (page, recId, carLicense), so the "recId" extra fills the
            // method's carLicense parameter and the "orderId" extra fills its recId parameter.
            showAutoFilmDispatchEmployeeDialog(page, recId, carLicense);
        } else {
            // Unknown or null codes close the activity right away, so nothing is left on screen.
            finish();
        }
    }

    /**
     * 启动activity
     */
    public static void startActivityWithPhoneRemindType(Activity activity, String hideName,
                                                        String sex, String hideMobile, String mobile,
                                                        String userId, String shopId) {

        // A null activity makes this a no-op. The button extras are not set here, so onCreate
        // reads consumerButton and orderButton as null.
        if (activity != null) {
            Intent intent = new Intent(activity, FlutterDialogHelperActivity.class);
            intent.putExtra("applicationCode", PHONE_REMIND_TYPE);
            intent.putExtra("hideName", hideName);
            intent.putExtra("sex", sex);
            intent.putExtra("hideMobile", hideMobile);
            intent.putExtra("mobile", mobile);
            intent.putExtra("userId", userId);
            intent.putExtra("shopId", shopId);
            activity.startActivity(intent);
        }
    }

}
