/*
 * Shared base for the welcome screens that look a customer up by phone number, car plate or order,
 * or that verify a phone number. Each public method sends one gateway request built from
 * AppConfig's host and a string resource. On the reply it opens the phone list, the no-result
 * screen, a create-arrival screen, the arrival detail, or a dialog. The phone path can loop:
 * doGreetByTel may open the SMS code dialog, and the code entered there calls doGreetByTel again
 * with the code. An existing customer then goes through the record-choice dialog and a risk check
 * before navigation. The two dialog fields are replaced each time they are shown and dismissed in
 * onDestroy. The isOne flag decides whether this screen closes after navigating.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopActivity;
import com.dortemex.android.business.welcome.arrive.CreateArriveShopV2Activity;
import com.dortemex.android.business.welcome.dialog.SelectRecDialog;
import com.dortemex.android.business.welcome.dialog.VerifyCodeDialog;
import com.dortemex.android.business.welcome.helper.WelcomeReceiveHelper;
import com.dortemex.android.business.welcome.welcoming.model.RiskRestrictInfoModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeGreetByCarPlateModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeGreetByTelModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeGreetUserInfoModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeGreetVerifyCustomerModel;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeQueryUserDetail;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.lib.util.service.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 输入手机号、车牌号、订单迎客的activity公共代码抽取
 */
public abstract class WelcomeBaseActivity extends TuhuShopBaseActivity {
    private InputMethodManager inputManager;
    /**
     * At most one record-choice dialog; showUserDialog replaces it and verifyRiskAndProceed
     * dismisses it once the risk check passes.
     */
    private SelectRecDialog userDialog;
    /**
     * At most one SMS verification dialog; showCodeDialog recreates it, and getVerifyCode reports
     * the SMS send outcome to whichever instance is current.
     */
    private VerifyCodeDialog codeDialog;
    //查询客户类型，0，验证码查询，1，订单查询，2车牌号查询
    private final int typeVerify = 0;
    private final int typeOrder = 1;
    private final int typeCarPlate = 2;

    @Override
    protected void onDestroy() {
        // Dialogs still on screen are dismissed before super.onDestroy so their windows do not
        // outlive the activity. codeDialog is tested with isVisible rather than isShowing because
        // it is shown through the fragment manager.
        if (userDialog != null && userDialog.isShowing()) {
            userDialog.dismiss();
            userDialog = null;
        }
        if (codeDialog != null && codeDialog.isVisible()) {
            codeDialog.dismiss();
            codeDialog = null;
        }
        super.onDestroy();
    }

    private void openArriveShopDetail(String latestRecId, boolean isOne) {
        Bundle bundle = new Bundle();
        bundle.putString("recId", latestRecId);
        // The detail screen is opened through the router path with the record id in a Bundle; the
        // current screen closes only when isOne is true.
        RouterHelper.goAnyActivityByRouterWithBundle(WelcomeBaseActivity.this, "/welcome/arriveShopDetail", bundle);
        if (isOne) {
            finishTransparent();
        }
    }

    private void openCreateArrive(String userId, boolean isOne) {
        Intent intent;
        // AppConfig.useCreateArriveShopV2 chooses which arrival-creation screen opens. Both
        // receive the same userId and AppConfig.defaultCategory extras, so either screen sees the
        // same input.
        if (AppConfig.useCreateArriveShopV2) {
            intent = new Intent(WelcomeBaseActivity.this, CreateArriveShopV2Activity.class);
        } else {
            intent = new Intent(WelcomeBaseActivity.this, CreateArriveShopActivity.class);
        }
        intent.putExtra("userId", userId);
        intent.putExtra("customerType", AppConfig.defaultCategory);
        startActivity(intent);
        if (isOne) {
            finishTransparent();
        }
    }

    private void openSearchNoResult(String mobileCountryCode, String phoneNumber, int searchType) {
        Intent intent = new Intent(WelcomeBaseActivity.this, WelcomingSearchNoResultActivity.class);
        intent.putExtra("searchText", phoneNumber);
        intent.putExtra("placeNum", mobileCountryCode);
        intent.putExtra("searchType", searchType);
        intent.putExtra("customerType", AppConfig.defaultCategory);
        // Started for a result with request code 3008, carrying the searched number, its country
        // code and the search type that produced no match.
        startActivityForResult(intent, 3008);
    }

    private void openPhoneList(ArrayList<WelcomeGreetUserInfoModel> models, int type) {
        Intent intent = new Intent(WelcomeBaseActivity.this, WelcomingCustomerPhoneListActivity.class);
        // The type extra tells the list screen which lookup produced the models: typeVerify,
        // typeOrder or typeCarPlate.
        intent.putExtra("userTelResult", models);
        intent.putExtra("searchType", type);
        startActivity(intent);
    }

    private void verifyRiskAndProceed(WelcomeGreetUserInfoModel model, boolean isOne, int type) {
        // Runs a server risk check for the chosen user and proceeds only when the callback reports
        // false. Index 1 creates an arrival, index 2 follows up the latest record, and any other
        // index does nothing. A true result leaves the choice dialog open. userDialog must already
        // exist, which holds because showUserDialog is the only caller.
        WelcomeReceiveHelper.getInstance().queryVerifyRiskRestrict(this, "", model.getUserId(), new IDispatchOneResultCallback<Boolean>() {
            @Override
            public void callback(Boolean data) {
                if (!data) {
                    switch (type) {
                        case 1:
                            //去登记到店
                            userDialog.dismiss();
                            openCreateArrive(model.getUserId(), isOne);
                            break;
                        case 2:
                            //去跟进
                            userDialog.dismiss();
                            // The numeric record id is turned into text by concatenation; for
                            // example, 57 becomes "57" for the router bundle.
                            openArriveShopDetail(model.getLatestRecId() + "", isOne);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * 展示验证码弹框
     */
    private void showCodeDialog(String mobileCountryCode, String userTel, String mobileMask, int searchType, boolean isOne) {
        // Any earlier code dialog is dismissed and dropped first, so only one verification dialog
        // exists at a time.
        if (codeDialog != null) {
            codeDialog.dismiss();
            codeDialog = null;
        }
        codeDialog = new VerifyCodeDialog();
        // Not cancellable: back presses cannot close it, so it closes only through the listener's
        // flow.
        codeDialog.setCancelable(false);
        Bundle bundle = new Bundle();
        bundle.putString("phone", userTel);
        bundle.putString("placeNum", mobileCountryCode);
        bundle.putString("mobileMask", mobileMask);
        codeDialog.setListener(new VerifyCodeDialog.VerifyCodeListener() {
            @Override
            public void onVerifyCode(String userTel, String verifyCode) {
                // A null, empty or whitespace-only code only shows a toast; no request is sent.
                if (TextUtils.isEmpty(verifyCode) || TextUtils.isEmpty(verifyCode.trim())) {
                    showToast("请输入短信验证码");
                } else {
                    // The phone search is resent with the code. The dismiss callback runs only
                    // when that request succeeds, so after a failed request the dialog stays open
                    // for another try. The userTel used here is the one supplied by the dialog.
                    doGreetByTel(mobileCountryCode, userTel, mobileMask, verifyCode, searchType, isOne, () -> dismissCodeDialog());
                }
            }

            private void dismissCodeDialog() {
                if (codeDialog != null) {
                    codeDialog.dismiss();
                }
            }

            @Override
            public void sendVerifyCode(String mobileCountryCode, String phoneNumber) {
                // The SMS send result comes back through getVerifyCode, which updates this dialog
                // with setSendMsgOperation.
                getVerifyCode(mobileCountryCode, phoneNumber);
            }
        });
        // Arguments are attached before show so the dialog can read the phone, country code and
        // mask when it is created.
        codeDialog.setArguments(bundle);
        codeDialog.show(getSupportFragmentManager(), "codeDialogFragment");
    }

    /**
     * 最多一个按钮的提示dialog
     */
    private void showButtonDialog(Activity activity, String title, CharSequence content, String confirmButtonText, THDialogBuilder.DialogButtonClickListener rightClickListener) {
        List<THDialogButtonModel> buttonList = new ArrayList<>();
        // The single button is added only when the text passes ObjectUtil.checkNotNull; otherwise
        // the list stays empty and the dialog is built with no buttons.
        if (ObjectUtil.checkNotNull(confirmButtonText)) {
            buttonList.add(new THDialogButtonModel(confirmButtonText, rightClickListener));
        }
        new THDialogBuilder().setTitleText(title)
                .setContentTextGravity(Gravity.CENTER)
                .setContentLongText(content)
                .setButtonList(buttonList)
                .show(activity);
    }

    /**
     * 展示用户选择对话框
     *
     * @param isOne true,直接进入跟进或者建档,false，另开页面跟进或者建档，不关闭当前页面
     */
    private void showUserDialog(WelcomeGreetUserInfoModel model, boolean isOne) {
        // Without a model there is nothing to choose between, so the call logs an error and opens
        // nothing.
        if (ObjectUtil.checkNull(model)) {
            LogUtil.e("用户信息为空！");
            return;
        }
        if (userDialog != null) {
            if (userDialog.isShowing()) {
                userDialog.dismiss();
            }
            userDialog = null;
        }
        // The index chosen in the dialog is passed on as the risk check's action type: 1 registers
        // an arrival, 2 follows up the latest record.
        userDialog = new SelectRecDialog(this, R.style.AlertDialogStyle, index -> {
            verifyRiskAndProceed(model, isOne, index);
        });
        userDialog.setCancelable(false);
        userDialog.setCanceledOnTouchOutside(false);
        if (userDialog.getWindow() != null) {
            userDialog.getWindow().setGravity(Gravity.CENTER);
        }
        // A dialog is not shown on a finishing activity, since attaching a window to a closing
        // activity can throw.
        if (!isFinishing()) {
            userDialog.show();
        }
    }

    /**
     * 车牌号查客户
     */
    public void doGreetByCarPlate(Map<String, String> param, IDispatchNotResultCallback callback) {
        // Uses the same gateway pattern as the other lookups. The shop gateway host plus the plate
        // endpoint resource form the URL, the caller's params are posted, and the typed reply is
        // handled below.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_greet_by_car_plate))
                .params(param)
                .response(new THHttpPlatFormResponse<WelcomeGreetByCarPlateModel>() {

                    @Override
                    public void success(WelcomeGreetByCarPlateModel model) {
                        if (ObjectUtil.checkNotNull(model)) {
                            // Checks run in this order: the overflow flag first, then the user
                            // list, then the no-user dialog. A null model on success shows
                            // nothing.
                            if (model.isOverflow()) {
                                showButtonDialog(WelcomeBaseActivity.this, "提醒", "该车牌被过多账号绑定，请引导用户通过微信扫码完成到店", "我知道了",
                                        (dialog, button) -> dialog.dismiss());
                            } else if (ObjectUtil.checkNotNull(model.getUsers())) {
                                openPhoneList(model.getUsers(), typeCarPlate);
                            } else {
                                // The callback runs only after the no-user dialog is closed, so
                                // the caller can move on, for example to phone input, once the
                                // user has read the hint.
                                showButtonDialog(WelcomeBaseActivity.this, "没有查询到用户", "请改用手机号迎客试试", "我知道了",
                                        (dialog, button) -> {
                                            dialog.dismiss();
                                            if (ObjectUtil.checkNotNull(callback)) {
                                                callback.callback();
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String extraInfo) {
                        // Error code 20001 shows the server message in a dialog that needs
                        // acknowledgement; every other failure shows only a toast.
                        if (code == 20001) {
                            showButtonDialog(WelcomeBaseActivity.this, "", message, "我知道了",
                                    (dialog, button) -> dialog.dismiss());
                        } else {
                            showToast(message);
                        }
                    }
                })
                .build()
                .postBody();

    }

    /**
     * 输入订单查客户
     */
    public void doGreetByOrder(Map<String, String> param) {
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_greet_by_order))
                .params(param)
                .response(new THHttpPlatFormResponse<ArrayList<WelcomeGreetUserInfoModel>>() {

                    @Override
                    public void success(ArrayList<WelcomeGreetUserInfoModel> models) {
                        // A non-null list opens the phone list tagged typeOrder; a null list shows
                        // a "no user" dialog.
                        if (ObjectUtil.checkNotNull(models)) {
                            openPhoneList(models, typeOrder);
                        } else {
                            showButtonDialog(WelcomeBaseActivity.this, "", "没有查询到用户", "我知道了",
                                    (dialog, button) -> dialog.dismiss());
                        }
                    }

                    @Override
                    public void failed(int code, String message, String extraInfo) {
                        // Same failure handling as the plate lookup: code 20001 gets a dialog,
                        // other codes a toast.
                        if (code == 20001) {
                            showButtonDialog(WelcomeBaseActivity.this, "", message, "我知道了",
                                    (dialog, button) -> dialog.dismiss());
                        } else {
                            showToast(message);
                        }
                    }
                })
                .build()
                .postBody();
    }

    /**
     * 输入手机号查询客户
     *
     * @param searchType        查询类型，0为验证客户，1top展示验证码弹框查客户，2top展点选客户不展示验证码查客户
     * @param isOne             是否直接进行后续的登记到店，True登完到点之后finish， false点完到店以后不finish，展示抢单页面
     * @param callback          需要在当前弹框消失之后进入后续的结果流程，没有则为null
     */
    public void doGreetByTel(String mobileCountryCode, String userTel, String mobileMask, String verifyCode, int searchType, boolean isOne, IDispatchNotResultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("userTel", userTel);
        param.put("mobileCountryCode", mobileCountryCode);
        // The first call passes a null code, so only the number is sent. The resend from the code
        // dialog adds verifyCode.
        if (ObjectUtil.checkNotNull(verifyCode)) {
            param.put("verifyCode", verifyCode);
        }
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_greet_by_tel))
                .params(param)
                .response(new THHttpPlatFormResponse<WelcomeGreetByTelModel>() {

                    @Override
                    public void success(WelcomeGreetByTelModel model) {
                        // The callback runs on every success, before the reply is examined. This
                        // closes the code dialog even when the reply asks for verification again,
                        // and showCodeDialog then replaces it.
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.callback();
                        }
                        if (ObjectUtil.checkNull(model)) {
                            LogUtil.e("手机号迎客数据缺失");
                        } else {
                            // The order of checks decides the outcome. A required verification
                            // reopens the code dialog with the same arguments. A user whose
                            // latestRecId is above zero gets the record-choice dialog. A user with
                            // an id of 0 or less goes straight to creating an arrival. No user
                            // opens the no-result screen. For example, latestRecId 0 leads
                            // directly to openCreateArrive.
                            if (model.isNeedVerify()) {
                                showCodeDialog(mobileCountryCode, userTel, mobileMask, searchType, isOne);
                            } else if (ObjectUtil.checkNotNull(model.getUserInfo())) {
                                if (model.getUserInfo().getLatestRecId() > 0) {
                                    showUserDialog(model.getUserInfo(), isOne);
                                } else {
                                    openCreateArrive(model.getUserInfo().getUserId(), isOne);
                                }
                            } else {
                                openSearchNoResult(mobileCountryCode, userTel, searchType);
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String extraInfo) {
                        // Failure only shows a toast and skips the callback, so a code dialog that
                        // sent this request stays open.
                        showToast(message);
                    }
                })
                .build()
                .postBody();
    }

    /**
     * 验证手机号
     */
    public void doVerifyCustomer(String mobileCountryCode, String userTel, IDispatchOneResultCallback<RiskRestrictInfoModel> callback) {
        Map<String, String> param = new HashMap<>();
        param.put("userTel", userTel);
        param.put("mobileCountryCode", mobileCountryCode);
        // Verifies the number before any greeting. A forbidden risk restriction is passed to the
        // callback and nothing else happens. Otherwise the callback receives null first, and then
        // a new customer gets the code dialog, an existing one gets a one-item phone list, and a
        // missing user gets a toast. A null model on success triggers neither the callback nor any
        // UI.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_verify_customer))
                .params(param)
                .response(new THHttpPlatFormResponse<WelcomeGreetVerifyCustomerModel>() {

                    @Override
                    public void success(WelcomeGreetVerifyCustomerModel model) {
                        if (ObjectUtil.checkNotNull(model)) {
                            RiskRestrictInfoModel riskRestrictInfoModel = null;
                            if (ObjectUtil.checkNotNull(model.getUserInfo())) {
                                riskRestrictInfoModel = model.getUserInfo().getRiskRestrictInfo();
                            }
                            if (ObjectUtil.checkNotNull(riskRestrictInfoModel) && riskRestrictInfoModel.isForbidden()) {
                                //顾客权益限制
                                if (ObjectUtil.checkNotNull(callback)) {
                                    callback.callback(riskRestrictInfoModel);
                                }
                            } else {
                                if (ObjectUtil.checkNotNull(callback)) {
                                    callback.callback(null);
                                }
                                if (model.isNewCustomer()) {
                                    //新顾客，弹出验证码
                                    showCodeDialog(mobileCountryCode, userTel, "", 0, false);
                                } else if (ObjectUtil.checkNotNull(model.getUserInfo())) {
                                    ArrayList<WelcomeGreetUserInfoModel> models = new ArrayList<>();
                                    models.add(model.getUserInfo());
                                    openPhoneList(models, typeVerify);
                                } else {
                                    showToast("用户信息缺失，请刷新重试");
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(int code, String message, String extraInfo) {
                        showToast(message);
                    }
                })
                .build()
                .postBody();
    }

    /**
     * 获取验证码
     *
     * @param mobileCountryCode 手机号国内外标识
     * @param phoneNumber       手机号
     */
    public void getVerifyCode(String mobileCountryCode, String phoneNumber) {
        // Unlike the other requests, this one posts a JSON body built with fastjson instead of
        // form params.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNumber", phoneNumber);
        jsonObject.put("mobileCountryCode", mobileCountryCode);
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_send_verify_code))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String extraInfo) {
                        showToast(message);
                        // A failure tells the dialog the send did not happen. The null check
                        // covers the case where the dialog has already been dropped.
                        if (codeDialog != null) {
                            codeDialog.setSendMsgOperation(false);
                        }
                    }

                    @Override
                    public void success(Boolean inviteMsgResultModel) {
                        if (codeDialog != null) {
                            // Only a non-null Boolean true counts as sent; null or false are both
                            // reported as false.
                            codeDialog.setSendMsgOperation(inviteMsgResultModel != null && inviteMsgResultModel);
                        }
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * 通过车牌查首保微养客户
     */
    public void queryVipUserByCarPlate(String carPlate) {
        Map<String, String> model = new HashMap<>();
        model.put("carPlate", carPlate);
        // The only GET request here: the plate goes as a query param and the reply is a list of
        // vehicle owners.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_get_vip_user_by_car_plate))
                .params(model)
                .response(new THHttpPlatFormResponse<List<WelcomeQueryUserDetail>>() {
                    @Override
                    public void failed(int code, String message, String extraInfo) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<WelcomeQueryUserDetail> queryVipUserInfoModel) {
                        // A null or empty list shows a message dialog. Otherwise the result screen
                        // receives the list, AppConfig.bigCategory and the searched plate.
                        if (queryVipUserInfoModel == null || queryVipUserInfoModel.isEmpty()) {
                            showMsgDialog("", "未搜索到相关车主");
                        } else {
                            Intent intent = new Intent(WelcomeBaseActivity.this, WelcomeSearchUserResultActivity.class);
                            intent.putExtra("userDetail", (ArrayList<WelcomeQueryUserDetail>) queryVipUserInfoModel);
                            intent.putExtra("customerType", AppConfig.bigCategory);
                            intent.putExtra("carPlate", carPlate);
                            startActivity(intent);
                            openTransparent();
                        }
                    }
                })
                .build()
                .get();

    }
}
