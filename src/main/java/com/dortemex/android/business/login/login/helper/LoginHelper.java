/*
 * Drives the app's login steps through one shared instance. It posts login, third-party code
 * login, organisation selection and logout requests to the shop gateway, copies the returned
 * session and the chosen organisation into UserSession, and runs the risk-control checks the
 * server can ask for after login. A risk-control serial is routed by handleLoginRiskControlSerial
 * to a photo step, a face-verification popup or a verify-code apply. riskControlVerifyApply then
 * starts face certification or code login, and riskControlVerify posts the final check and either
 * completes login, passes a further serial back to the login activity, or shows a failure dialog.
 * saveLoginInfo has to run before saveSelectShopInfo, because the operator string built there
 * reads the user name and account id that saveLoginInfo stores.
 */
package com.dortemex.android.business.login.login.helper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.LoginBaseActivity;
import com.dortemex.android.business.login.login.LoginSelecetUserTypeActivity;
import com.dortemex.android.business.login.login.model.LoginNavigateInfo;
import com.dortemex.android.business.login.login.model.LoginOrgGroupInfo;
import com.dortemex.android.business.login.login.model.LoginRiskControlFaceVerifyModel;
import com.dortemex.android.business.login.login.model.LoginRiskControlSerialModel;
import com.dortemex.android.business.login.login.model.LoginRiskControlVerifyApplyModel;
import com.dortemex.android.business.login.password.LoginVerifyCodeLoginActivity;
import com.dortemex.android.business.login.service.IBusinessLoginService;
import com.dortemex.android.business.login.userinfo.UserSession;
import com.dortemex.android.lib.certification.FaceCertification;
import com.dortemex.android.lib.certification.FaceVerifyRequest;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupLeftBtnType;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.THToast;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.network.token.TokenInfoModel;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.login.LoginSessionInfo;
import logging.Logger2;
import requestcode.ActivityRequestCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LoginHelper {

    /**
     * Holds the face-verification popup while it is on screen, and is reset to null by the popup's
     * dismiss listener. beginFaceCertification reads it so it can close the popup once the face
     * check returns.
     */
    public BottomPopup bottomPopup;

    /**
     * Lazily created instance returned by getInstance. Every caller shares its bottomPopup and
     * stashed risk-control serial.
     */
    private static LoginHelper instance;

    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private LoginHelper() {
    }

    /**
     * Creates the instance on first use. The outer null test skips locking once the instance
     * exists, and the test inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Builds and shows the bottom popup that asks the user to verify by face. Verification can
     * start only after the consent checkbox is ticked, either directly or through the consent
     * dialog. The chosen path calls riskControlVerifyApply with an empty image and verifySuccess
     * false, which leads on to face certification for the ID_NUMBER way.
     */
    private void showFaceVerifyPopup(final Activity activity, final String riskControlWay, final String riskControlNo, final IDispatchTwoResultCallback<Boolean, String> callback) {
        // Closes any popup that is already open, so that only one face popup is shown and the
        // field ends up pointing at the new one.
        if (bottomPopup != null && bottomPopup.isShowing()) {
            bottomPopup.dismiss();
        }
        bottomPopup = new BottomPopup();
        bottomPopup.setTitleText("请刷脸核验身份");
        bottomPopup.setBottomPopupCancelable(true);
        bottomPopup.setBottomPopupCanceledOnTouchOutside(true);
        bottomPopup.setLeftBtnType(THBottomPopupLeftBtnType.NONE);
        bottomPopup.setRightBtnType(THBottomPopupRightBtnType.CROSS);

        bottomPopup.setRightBtnClick(view -> {
            bottomPopup.dismiss();
        });
        // Clears the field on every dismiss path (the cross button, back, or a touch outside), so
        // later isShowing checks don't act on a popup that is gone.
        bottomPopup.setBottomPopupOnDismissListener(dialog -> bottomPopup = null);

        View view = LayoutInflater.from(activity).inflate(R.layout.login_layout_verify_by_facial_recognition_bottom_popup, null);

        // THCheckBoxView isn't toggled for us here, so the click listener below flips its selected
        // state by hand. Each tap inverts it.
        THCheckBoxView dealCheckBox = view.findViewById(R.id.ch_deal);

        dealCheckBox.setOnClickListener(v -> {
            dealCheckBox.setButtonSelected(!dealCheckBox.isButtonSelected());
        });

        view.findViewById(R.id.tv_rule).setOnClickListener(v -> {
            THServiceManager.get(IBusinessLoginService.class).goFaceRecognitionServiceRules(activity);
        });

        view.findViewById(R.id.tv_private).setOnClickListener(v -> {
            JumpHelper.jumpPrivateAgreement(activity);
        });

        // Verify button. A ticked checkbox goes straight to the apply request. Otherwise the
        // consent dialog is shown, and its agree button ticks the box before applying, so
        // reopening the dialog isn't needed.
        view.findViewById(R.id.thb_verify_recognition).setOnClickListener(v -> {
            if (dealCheckBox.isButtonSelected()) {
                riskControlVerifyApply(activity, riskControlWay, riskControlNo, "", false, callback);
            } else {
                THDialogBuilder builder = new THDialogBuilder();
                List<THDialogButtonModel> buttonList = new ArrayList<>();
                // Declining only closes the consent dialog. The popup stays open and no request is
                // sent.
                buttonList.add(new THDialogButtonModel("暂不同意", (dialogContract, buttonModel) -> {
                    dialogContract.dismiss();
                }));
                buttonList.add(new THDialogButtonModel("同意并立即刷脸", (dialogContract, buttonModel) -> {
                    dealCheckBox.setButtonSelected(true);
                    dialogContract.dismiss();
                    riskControlVerifyApply(activity, riskControlWay, riskControlNo, "", false, callback);
                }));
                // The dialog text comes from the layout's tv_content. Its two bracketed titles are
                // found by text search below and turned into links.
                final View customView = LayoutInflater.from(activity).inflate(R.layout.login_layout_verify_by_facial_recognition_dialog, null, false);
                THTextView privatePolicyTxt = customView.findViewById(R.id.tv_content);

                // The plain string is used only to find the titles. The SpannableString is built
                // from the view's own CharSequence, so any styling the layout already gave it is
                // kept.
                String content = privatePolicyTxt.getText().toString();
                SpannableString spannableTxt = new SpannableString(privatePolicyTxt.getText());
                // Link span for the face recognition rules. It opens the rules page through
                // IBusinessLoginService. updateDrawState gives it the link colour and removes the
                // underline.
                ClickableSpan faceDeclarationSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        THServiceManager.get(IBusinessLoginService.class).goFaceRecognitionServiceRules(activity);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#305DF0"));
                        ds.setUnderlineText(false);
                    }
                };
                // Link span for the privacy agreement, styled the same way as the rules link.
                ClickableSpan userPolicy = new ClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        //点击跳转用户隐私保护政策
                        JumpHelper.jumpPrivateAgreement(activity);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#305DF0"));
                        ds.setUnderlineText(false);
                    }
                };

                // Start and end positions come from indexOf plus the title length. The layout text
                // has to contain both exact titles, because indexOf returns -1 for a missing one
                // and setSpan does not accept a negative start.
                int faceStartIndex = content.indexOf("《人脸识别规则》");
                int faceEndIndex = faceStartIndex + "《人脸识别规则》".length();

                int userPolicyStartIndex = content.indexOf("《隐私协议》");
                int userPolicyEndIndex = userPolicyStartIndex + "《隐私协议》".length();

                // SPAN_EXCLUSIVE_EXCLUSIVE stops the link from growing onto text inserted at
                // either end of a title.
                spannableTxt.setSpan(faceDeclarationSpan, faceStartIndex, faceEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableTxt.setSpan(userPolicy, userPolicyStartIndex, userPolicyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                privatePolicyTxt.setText(spannableTxt);
                // Without LinkMovementMethod the ClickableSpans would draw but would not react to
                // taps. The transparent highlight hides the press background.
                privatePolicyTxt.setMovementMethod(LinkMovementMethod.getInstance());
                privatePolicyTxt.setHighlightColor(Color.TRANSPARENT);

                // Neither back nor an outside touch closes the consent dialog, so the user has to
                // pick one of the two buttons.
                builder.setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setCustomView(customView)
                        .setButtonList(buttonList)
                        .show(activity);
            }
        });
        bottomPopup.setCustomView(view);
        bottomPopup.show(activity);
    }

    /**
     * Starts the face certification SDK with the parameters the apply response returned. When the
     * SDK reports back, it closes the popup and posts riskControlVerify so the server can decide
     * the outcome.
     */
    private void beginFaceCertification(final Activity activity, LoginRiskControlVerifyApplyModel riskControlVerifyApplyModel, final String riskControlWay, final String riskControlNo, final IDispatchTwoResultCallback<Boolean, String> callback) {
        LoginRiskControlFaceVerifyModel faceVerifyModel = riskControlVerifyApplyModel.getFaceVerifyKey();
        // With no face key in the apply response, nothing is started and no callback runs. The
        // popup stays as it is.
        if (faceVerifyModel == null) return;

        // All seven values are passed in the positional order the FaceVerifyRequest.Builder
        // constructor takes, so swapping any two would send wrong data.
        FaceVerifyRequest request = new FaceVerifyRequest.Builder(faceVerifyModel.getFaceId(), faceVerifyModel.getOrderNo(),
                faceVerifyModel.getAppId(), faceVerifyModel.getNonce(),
                faceVerifyModel.getUserId(), faceVerifyModel.getSign(), faceVerifyModel.getKeyLicence()).build();
        // faceVerifyResult is not inspected here. Whatever the SDK returns, the server's verify
        // response decides success or failure.
        FaceCertification.getInstance().faceCertification(activity, request, faceVerifyResult -> {
            if (bottomPopup != null && bottomPopup.isShowing()) {
                bottomPopup.dismiss();
            }
            // An empty verify code is passed, so the request body carries only riskControlNo
            // unless ObjectUtil.checkNotNull accepts an empty string.
            riskControlVerify(activity, riskControlWay, riskControlNo, "", callback);
        });
    }

    /**
     * Copies a fresh login response into UserSession: the token, identity fields, shop count and
     * navigation list. Any exception is caught and reported, and fields already written before the
     * exception stay written.
     */
    public void saveLoginInfo(LoginSessionInfo loginSessionInfo) {
        try {
            // Round-trips the token info through fastjson to turn whatever type getTokenInfo
            // returns into a TokenInfoModel that UserSession accepts.
            TokenInfoModel tokenInfoModel = JSON.parseObject(JSON.toJSONString(loginSessionInfo.getTokenInfo()), TokenInfoModel.class);
            UserSession.getInstance().setLoginToken(tokenInfoModel);

            if (loginSessionInfo.getUserInfo().getAccountid() != 0) {// 5.27.0以后重新登录后,取accountid字段
                Logger2.i("5.27.0以后重新登录后,取accountid字段");
                UserSession.getInstance().setAccountId(loginSessionInfo.getUserInfo().getAccountid());
            } else {
                Logger2.i("accountid字段为空,取id");
                UserSession.getInstance().setAccountId(loginSessionInfo.getUserInfo().getId());
            }

            UserSession.getInstance().setUserName(loginSessionInfo.getUserInfo().getName());
            UserSession.getInstance().setMobile(loginSessionInfo.getUserInfo().getMobile());
            UserSession.getInstance().setEmailAddress(loginSessionInfo.getUserInfo().getEmail());
            UserSession.getInstance().setLoginName(loginSessionInfo.getUserInfo().getLoginName());
            // Clears the stored password and operator, so nothing from an earlier account stays.
            // saveSelectShopInfo fills in the operator once a shop is chosen.
            UserSession.getInstance().setLoginPwd("");
            UserSession.getInstance().setLoginDate(System.currentTimeMillis());
            UserSession.getInstance().setLoginSource(loginSessionInfo.getUserInfo().getLoginSource());
            UserSession.getInstance().setTechId(loginSessionInfo.getUserInfo().getTechId());
            UserSession.getInstance().setTechIdNumber(loginSessionInfo.getUserInfo().getIdNumber());
            UserSession.getInstance().setTechAvatar(loginSessionInfo.getUserInfo().getAvatar());
            UserSession.getInstance().setShopOrgType(loginSessionInfo.getOrgType());
            UserSession.getInstance().setCurrentOperator("");
            // The shop count defaults to 0 when the org group or its paged shop list is missing.
            int o2oNum = 0;
            if (loginSessionInfo.getUserOrgGroupInfo() != null && loginSessionInfo.getUserOrgGroupInfo().getPagedShop() != null) {
                o2oNum = loginSessionInfo.getUserOrgGroupInfo().getPagedShop().getTotal();
            }


            // Franchisee accounts get one extra slot only when they have shops. For example, a
            // total of 3 stores 4 and a total of 0 stores 0; non-franchisee accounts store the
            // total as it is. getIsFranchiseeType reads session state that has to be set before
            // this method runs.
            int shopNum = UserSession.getInstance().getIsFranchiseeType() && o2oNum > 0 ? o2oNum + 1 : o2oNum;
            UserSession.getInstance().setShopNum(shopNum);

            // As above, getUserOrgGroupInfo() is null-checked here. A null stores an empty
            // navigation list.
            if (loginSessionInfo.getUserOrgGroupInfo() != null && ObjectUtil.checkNotNull(loginSessionInfo.getUserOrgGroupInfo().getSystemNavigateList())) {
                UserSession.getInstance().setSystemNavigateListStr(JSON.toJSONString(loginSessionInfo.getUserOrgGroupInfo().getSystemNavigateList()));
            } else {
                // An empty string, not a null, is what readers of the navigation list get when
                // there is nothing to store.
                UserSession.getInstance().setSystemNavigateListStr("");
            }


        } catch (Exception e) {
            e.printStackTrace();
            // Reports the error only when a usability tracker is registered.
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Stores the organisation the user picked and derives the operator tag and channel id from it.
     * It reads the user name and account id that saveLoginInfo stored, and setEmployeeId has to
     * come before the operator is built because the shop-employee branch reads it.
     */
    public void saveSelectShopInfo(LoginOrgGroupInfo loginOrgGroupInfo) {
        try {
            // The org id is stored as a string. Appending "" turns the numeric id into text, so 42
            // becomes "42".
            UserSession.getInstance().setShopId(loginOrgGroupInfo.getOrgId() + "");
            UserSession.getInstance().setShopName(loginOrgGroupInfo.getOrgName());
            UserSession.getInstance().setShopTypeValue(loginOrgGroupInfo.getOrgBizType());
            UserSession.getInstance().setEmployeeId(loginOrgGroupInfo.getEmployeeId());
            UserSession.getInstance().setShopSecret(loginOrgGroupInfo.getSecret());
            UserSession.getInstance().setShopOwner(loginOrgGroupInfo.isOwner());
            UserSession.getInstance().setRoleIds(loginOrgGroupInfo.getRoleIds());
            // This overwrites the org type that saveLoginInfo took from the login response with
            // the one for the selected organisation.
            UserSession.getInstance().setShopOrgType(loginOrgGroupInfo.getOrgType());
            UserSession.getInstance().setTenantRegionId(loginOrgGroupInfo.getTenantRegionId());

            // The operator tag depends on the employee kind. With name N and account id 7, a TH
            // employee gives "-thN-7". With employee id 9, a shop employee gives "-N-9". Anyone
            // else gives an empty string.
            if (UserSession.getInstance().currentIsTHEmployee()) {
                UserSession.getInstance().setCurrentOperator("-th" + UserSession.getInstance().getUserName() + "-" + UserSession.getInstance().getAccountId());
            } else if (UserSession.getInstance().currentIsShopEmployee()) {
                UserSession.getInstance().setCurrentOperator("-" + UserSession.getInstance().getUserName() + "-" + UserSession.getInstance().getEmployeeId());
            } else {
                UserSession.getInstance().setCurrentOperator("");
            }
            // The channel id is "A" followed by the operator, a dash and the cached token. For the
            // TH example above that is "A-thN-7-" followed by the token, and for other users it is
            // "A-" followed by the token.
            AppConfig.cachedChannelId = "A" + UserSession.getInstance().getCurrentOperator() + "-" + AppConfig.cachedToken;
            Logger2.e("该门店的操作人账号：" + UserSession.getInstance().getCurrentOperator());
            //更新神策属性
            SensorBuryData.updateProperties();
        } catch (Exception e) {
            // Failures are only logged and reported, so any session fields set before the
            // exception remain.
            e.printStackTrace();
            if (null != THServiceManager.get(ITrackUsabilityDispatch.class)) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    /**
     * Routes a risk-control serial from the server to its first step based on its way value. Null
     * serials and any way other than PHOTO_COMPARE, ID_NUMBER or VERIFY_CODE are ignored. isLogin
     * is not read here.
     */
    public void handleLoginRiskControlSerial(final Activity activity, LoginRiskControlSerialModel riskControlSerialModel, boolean isLogin) {
        if (riskControlSerialModel == null) return;

        final String riskControlWay = riskControlSerialModel.getRiskControlWay();
        // The photo way opens the take-photo screen for a result under
        // ActivityRequestCodes.TAKE_PHOTO, so the calling activity has to handle that result and
        // send the photo on. Nothing happens if the login service isn't registered.
        if ("PHOTO_COMPARE".equals(riskControlWay)) {
            Bundle bundle = new Bundle();
            bundle.putInt("dispatchType", 5);
            bundle.putString("riskControlNo", riskControlSerialModel.getRiskControlNo());
            IBusinessLoginService service = THServiceManager.get(IBusinessLoginService.class);
            if (null != service) {
                service.goShopEmployeeTakePhotoActivity(activity, bundle, ActivityRequestCodes.TAKE_PHOTO);
            }
        } else if ("ID_NUMBER".equals(riskControlWay)) {
            // The ID way first asks for consent in the face popup. No callback is given, so the
            // outcome goes only through riskControlVerify's handling of the activity.
            showFaceVerifyPopup(activity, riskControlWay, riskControlSerialModel.getRiskControlNo(), null);
        } else if ("VERIFY_CODE".equals(riskControlWay)) {
            // The code way skips the popup and applies directly, with no image and no callback.
            riskControlVerifyApply(activity, riskControlWay, riskControlSerialModel.getRiskControlNo(), "", false, null);
        }
    }

    /**
     * Posts the apply step of a risk-control check. On success with verifySuccess true it goes
     * straight to riskControlVerify. Otherwise it starts face certification for ID_NUMBER, or the
     * code login screen for VERIFY_CODE. Any other way does nothing more and does not call the
     * callback.
     */
    public void riskControlVerifyApply(
            final Activity activity
            , final String riskControlWay
            , final String riskControlNo
            , String verifyImg, final boolean verifySuccess
            , final IDispatchTwoResultCallback<Boolean, String> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("riskControlNo", riskControlNo);
        // photoCompareApply is added only when ObjectUtil.checkNotNull accepts the image, so the
        // face and code paths that pass "" send just riskControlNo.
        if (ObjectUtil.checkNotNull(verifyImg)) {
            JSONObject photoCompareApply = new JSONObject();
            photoCompareApply.put("verifyImg", verifyImg);
            jsonObject.put("photoCompareApply", photoCompareApply);
        }
        THHttpPlatFormResponse<LoginRiskControlVerifyApplyModel> response = new THHttpPlatFormResponse<LoginRiskControlVerifyApplyModel>() {

            @Override
            public void success(LoginRiskControlVerifyApplyModel loginRiskControlVerifyApplyModel) {
                if (verifySuccess) {
                    // With verifySuccess true the verify step is posted with a null code, so its
                    // body holds only riskControlNo.
                    riskControlVerify(activity, riskControlWay, riskControlNo, null, callback);
                } else {
                    if ("ID_NUMBER".equals(riskControlWay)) {
                        // The caller's callback is not passed on, so for ID_NUMBER the outcome is
                        // reported through riskControlVerify's handling of the activity and not
                        // through this callback.
                        beginFaceCertification(activity, loginRiskControlVerifyApplyModel, riskControlWay, riskControlNo, null);
                    } else if ("VERIFY_CODE".equals(riskControlWay)) {
                        // The code login screen is opened only when not already on it. Passing
                        // true as the last argument starts it in risk-control mode with the masked
                        // mobile from this response.
                        if (!(activity instanceof LoginVerifyCodeLoginActivity)) {
                            LoginVerifyCodeLoginActivity.startCodeLogin(activity, riskControlNo, loginRiskControlVerifyApplyModel.getRiskControlUserInfo().getMobileMask(), true);
                        }
                        // For VERIFY_CODE the callback reports true, meaning the code step was
                        // started; it does not mean the check passed.
                        if (callback != null) {
                            callback.callback(true, null);
                        }
                    }
                }

            }

            @Override
            public void failed(int code, String message, String data) {
                // Failures show the server message and report false with no data.
                THToast.getInstance().showTHToast(activity, message);
                if (callback != null) {
                    callback.callback(false, null);
                }
            }
        };
        // The endpoint path comes from a string resource appended to the gateway host.
        // loading(true) shows the platform's progress indicator while the request runs.
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.login_risk_control_verify_apply))
                .loading(true)
                .response(response)
                .build();
        request.postBody(jsonObject);
    }

    /**
     * Posts the final risk-control check and acts on the session returned. With no further serial,
     * the login is finished. With a serial that has a next way (or when this step was a verify
     * code), the callback gets false with the raw JSON, and the activity is handed the result.
     * With a serial that has no next way, a failure dialog is shown or the serial is stashed.
     */
    public void riskControlVerify(final Activity activity, final String riskControlWay, final String riskControlNo, String riskControlVerifyCode, final IDispatchTwoResultCallback<Boolean, String> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("riskControlNo", riskControlNo);
        // The nested verifyCode object is sent only when ObjectUtil.checkNotNull accepts the code,
        // so the face and apply paths that pass "" or null send only riskControlNo.
        if (ObjectUtil.checkNotNull(riskControlVerifyCode)) {
            JSONObject verifyCodeParams = new JSONObject();
            verifyCodeParams.put("verifyCode", riskControlVerifyCode);
            jsonObject.put("riskControlVerifyCode", verifyCodeParams);
        }
        THHttpPlatFormResponse<String> response = new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String message, String data) {
                THToast.getInstance().showTHToast(activity, message);
                if (callback != null) {
                    callback.callback(false, null);
                }
            }

            @Override
            public void success(String s) {
                // The success body is parsed as a whole LoginSessionInfo, so the same payload can
                // hold either a finished session or a further risk-control serial.
                LoginSessionInfo loginSessionInfo = JSON.parseObject(s, LoginSessionInfo.class);
                LoginRiskControlSerialModel riskControlSerialModel = loginSessionInfo.getRiskControlSerial();
                if (riskControlSerialModel != null) {
                    // This branch covers a server that asks for another step, and every reply to a
                    // verify code. Example: a PHOTO_COMPARE check answered with an ID_NUMBER
                    // serial enters here, reports false with the JSON, shows the face-retry toast,
                    // and, since the ways differ, hands the session to the login activity.
                    if (TextUtils.equals(riskControlWay, "VERIFY_CODE") || !TextUtils.isEmpty(riskControlSerialModel.getRiskControlWay())) {
                        if (callback != null) {
                            callback.callback(false, s);
                        }
                        if ((TextUtils.equals(riskControlWay, "PHOTO_COMPARE") && TextUtils.equals(riskControlSerialModel.getRiskControlWay(), "ID_NUMBER"))) {//身份认证失败
                            THToast.getInstance().showHorizontalFailIconTHToast(activity, "身份核验未通过，请刷脸重试", "");
                        } else {
                            THToast.getInstance().showTHToast(activity, "认证失败");
                        }
                        // After a verify code, a reply asking for another code leaves the user on
                        // the code screen. Any other reply is passed to the activity, which is
                        // then closed. The cast assumes a LoginBaseActivity here.
                        if (TextUtils.equals(riskControlWay, "VERIFY_CODE")) {
                            if (TextUtils.equals(riskControlSerialModel.getRiskControlWay(), "VERIFY_CODE")) {
                                return;
                            }
                            LoginBaseActivity loginActivity = (LoginBaseActivity) activity;
                            loginActivity.handleUserLoginResult(loginSessionInfo);
                            activity.finish();
                            return;
                        }
                        // When the next way is the same as this one, only the toast above is shown
                        // and the user stays on the current screen to retry.
                        if (!TextUtils.equals(riskControlWay, riskControlSerialModel.getRiskControlWay())) {
                            if (activity instanceof LoginBaseActivity) {
                                LoginBaseActivity loginActivity = (LoginBaseActivity) activity;
                                loginActivity.handleUserLoginResult(loginSessionInfo);
                            } else {
                                // An activity that isn't a login screen returns the raw JSON under
                                // loginValueData as its result and closes, so the screen that
                                // launched it can carry on.
                                Intent intent = new Intent();
                                intent.putExtra("loginValueData", s);
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        }
                    } else {
                        // A serial with no next way after a photo or face check means verification
                        // failed. A login screen shows the contact dialog itself.
                        if (activity instanceof LoginBaseActivity) {
                            showFaceVerifyFailureDialog(activity, riskControlSerialModel);
                        } else {
                            // An activity that isn't a login screen closes and stashes the serial
                            // on the shared instance, so a later screen can fetch it through
                            // getRiskControlSerialDialogModel and show the dialog.
                            activity.finish();
                            LoginHelper.this.setRiskControlSerialDialogModel(riskControlSerialModel);
                        }
                    }
                } else {
                    // With no serial, verification passed. A login screen finishes the login
                    // itself; any other activity returns the JSON as its result.
                    if (activity instanceof LoginBaseActivity) {
                        LoginBaseActivity loginActivity = (LoginBaseActivity) activity;
                        loginActivity.handleLoginInfo(loginSessionInfo);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("loginValueData", s);
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                    }
                }

            }
        };
        THHttpPlatFormRequest request = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.login_risk_control_verify))
                .loading(true)
                .response(response)
                .build();
        request.postBody(jsonObject);
    }

    /**
     * Shows a non-dismissable dialog after failed face verification. It offers retry, which only
     * closes the dialog, or a call to customer service at the number in the serial.
     */
    public void showFaceVerifyFailureDialog(final Activity activity, final LoginRiskControlSerialModel riskControlSerialModel) {
        THDialogBuilder builder = new THDialogBuilder();
        List<THDialogButtonModel> buttonList = new ArrayList<>();
        buttonList.add(new THDialogButtonModel("返回重试", (dialogContract, buttonModel) -> {
            dialogContract.dismiss();
        }));
        buttonList.add(new THDialogButtonModel("立即联系客服", (dialogContract, buttonModel) -> {
            dialogContract.dismiss();
            // The dialled number is the area code and number joined with no separator, while the
            // displayed one has a dash. Area 86 with number 12345 shows "86-12345" and dials
            // "8612345".
            UiHelper.doCall(activity, riskControlSerialModel.getMobileArea() + riskControlSerialModel.getMobile());
        }));
        String phone = riskControlSerialModel.getMobileArea() + "-" + riskControlSerialModel.getMobile();
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.login_layout_verify_by_facial_failure_dialog, null, false);
        THTextView tv_phone = dialogView.findViewById(R.id.tv_phone);
        tv_phone.setText(phone);
        builder.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCustomView(dialogView)
                .setButtonList(buttonList)
                .show(activity);
    }

    /**
     * Posts a password or code login to the app-login endpoint. The request is signed and carries
     * the cached app value under the black-box header. The caller's response gets the parsed
     * LoginSessionInfo.
     */
    public void doUserLogin(final Activity activity, String logintype, String usernames, String pwd, String rkey, String mobileArea, final THHttpPlatFormResponse<LoginSessionInfo> response) {
        Map<String, Object> paras = new ArrayMap<>();
        paras.put("loginName", usernames);
        paras.put("pwd", pwd);
        paras.put("rkey", rkey);
        paras.put("loginType", logintype);
        // A null or empty area code falls back to "86".
        paras.put("mobileArea", TextUtils.isEmpty(mobileArea) ? "86" : mobileArea);
        THHttpPlatFormRequest httpPlatFormRequest = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + "/shop-user-auth/login/openapi/appLogin/v2")
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                .sign(true)
                .response(response)
                .build();
        httpPlatFormRequest.postBody(paras);
    }

    /**
     * Exchanges a third-party authorisation code for a LoginSessionInfo. The type picks the app
     * business id, and the device IP goes along with it.
     */
    public void getWeWorkUserInfo(Activity activity, String type, String authCode, final THHttpPlatFormResponse<LoginSessionInfo> response) {
        Map<String, Object> paras = new ArrayMap<>();
        paras.put("code", authCode);
        // Only type "0" selects LHQYWX. Any other value, null included, selects LHQYWX_SHOP.
        paras.put("appBizId", "0".equals(type) ? "LHQYWX" : "LHQYWX_SHOP");
        paras.put("ip", NetworkUtils.getIPAddress());
        THHttpPlatFormRequest httpPlatFormRequest = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.login_shop_app_third_party_login))
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                .sign(true)
                .response(response)
                .build();
        httpPlatFormRequest.postBody(paras);
    }

    /**
     * Posts the organisation choice. Unlike login and logout, the request is not signed.
     */
    public void doSelectOrgRequest(Activity activity, LoginOrgGroupInfo shopInfo, final THHttpPlatFormResponse<JSONObject> response) {
        // A null shopInfo sends nothing, so the response callback is never called.
        if (null != shopInfo) {
            Map<String, Object> paras = new ArrayMap<>();
            // The id and type are sent as strings. Appending "" turns numeric 42 into "42".
            paras.put("orgId", shopInfo.getOrgId() + "");
            paras.put("orgType", shopInfo.getOrgType() + "");
            THHttpPlatFormRequest httpPlatFormRequest = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.login_shop_app_choose_org_v2))
                    .loading(true)
                    .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                    .response(response)
                    .build();
            httpPlatFormRequest.postBody(paras);
        }
    }

    /**
     * Posts a signed logout with an empty body. The callback is optional, and on success it is
     * told only that the call succeeded, not what the server returned.
     */
    public void userLogout(Activity activity, final ILoginCallback loginCallback) {
        Map<String, Object> paras = new ArrayMap<>();
        THHttpPlatFormRequest httpPlatFormRequest = THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.login_shop_app_logout))
                .loading(true)
                .addHeader(AppConfig.blackBoxKey, AppConfig.cachedAppSecret)
                .sign(true)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        if (loginCallback != null) {
                            loginCallback.failed(code, message, data);
                        }
                    }

                    @Override
                    public void success(String s) {
                        if (loginCallback != null) {
                            loginCallback.success();
                        }
                    }
                }).build();
        httpPlatFormRequest.postBody(paras);
    }

    /**
     * Marks the session logged in and clears the shop id in every case. It opens the main screen
     * and closes the current activity only when ObjectUtil.checkNotNull accepts the list, so
     * otherwise the user stays on the current screen.
     */
    public void handleBusinessSystem(final Activity activity, List<LoginNavigateInfo> systemInfos) {
        UserSession.getInstance().setIsLogin(true);
        UserSession.getInstance().setShopId("");
        if (ObjectUtil.checkNotNull(systemInfos)) {
            THServiceManager.get(IBusinessLoginService.class).goToMainSecondCarActivity();
            activity.finish();
        }
    }


    /**
     * Asks the user to accept the service agreement and privacy agreement before going on. It
     * reuses the face-consent dialog layout but replaces its text with a fixed string whose two
     * titles are links.
     */
    public void showAgreePrivacyDialog(final Activity activity, final IDispatchNotResultCallback callback) {
        THDialogBuilder builder = new THDialogBuilder();
        List<THDialogButtonModel> buttonList = new ArrayList<>();
        // Cancel only closes the dialog. The callback runs only after agreeing.
        buttonList.add(new THDialogButtonModel("取消", (dialogContract, buttonModel) -> {
            dialogContract.dismiss();
        }));

        buttonList.add(new THDialogButtonModel("同意", (dialogContract, buttonModel) -> {
            dialogContract.dismiss();
            // On the user-type screen, agreeing also updates its agreement view so that it shows
            // the agreed state.
            if (activity instanceof LoginSelecetUserTypeActivity) {
                ((LoginSelecetUserTypeActivity) activity).updateAgreeView();
            }
            if (callback != null) {
                callback.callback();
            }
        }));
        View view = LayoutInflater.from(activity).inflate(R.layout.login_layout_verify_by_facial_recognition_dialog, null, false);
        TextView tv_content = view.findViewById(R.id.tv_content);

        // The span positions below are fixed character offsets into this literal, so changing the
        // text means recounting them.
        SpannableString spannable = new SpannableString("请阅读并勾选《示例商户服务协议》《隐私协议》");

        // Opens the agreement page as an in-app H5 screen. The same URL is used for the release,
        // work and ut entries, so every environment loads the page from AppConfig.getH5Host().
        ClickableSpan protocol = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //登录协议
                String loginAgreement = AppConfig.getH5Host() + "/h5/lanhu/#/loginAgreement";
                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(false);
                h5Config.setReleaseUrl(loginAgreement);
                h5Config.setWorkUrl(loginAgreement);
                h5Config.setUtUrl(loginAgreement);
                h5Config.setTitle("用户协议");
                IBusinessLoginService shopService = THServiceManager.get(IBusinessLoginService.class);
                if (null != shopService) {
                    shopService.goH5ActivityWithH5Config(activity, h5Config);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#305DF0"));
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                //点击跳转隐私保护政策
                JumpHelper.jumpPrivateAgreement(activity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#305DF0"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets within the 22-character literal: the 6 characters before the first bracket come
        // first. 6 to 16 covers the ten characters of the first bracketed title, and 16 to 22
        // covers the six of the second, which ends the string.
        spannable.setSpan(protocol, 6, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacyPolicy, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_content.setText(spannable);
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_content.setHighlightColor(Color.TRANSPARENT);

        builder.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setCustomView(view)
                .setButtonList(buttonList)
                .show(activity);
    }

    /**
     * Returns the serial stashed by riskControlVerify when the activity couldn't show the failure
     * dialog itself. It is null until one is stashed, and it stays set until it is overwritten.
     */
    public LoginRiskControlSerialModel getRiskControlSerialDialogModel() {
        return riskControlSerialModel;
    }

    /**
     * Serial kept on the shared instance so it survives the finish() that precedes it being read.
     */
    private LoginRiskControlSerialModel riskControlSerialModel;

    /**
     * Stores or replaces the stashed serial. Passing null clears it.
     */
    public void setRiskControlSerialDialogModel(LoginRiskControlSerialModel riskControlSerialDialogModel) {
        this.riskControlSerialModel = riskControlSerialDialogModel;
    }
}
