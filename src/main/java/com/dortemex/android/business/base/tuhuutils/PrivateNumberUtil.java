/*
 * Takes a request to phone a number through the checks needed before dialling: a SIM card check,
 * the CALL_PHONE permission, and then either a dialog showing the number as given, or a gateway
 * lookup that may swap it for a virtual number. The virtual path can first require the user's
 * virtual-number authorisation, which in turn can open an H5 page. Results end in one of three
 * dialogs: VirtualPhoneDialog, a call-confirm dialog that hands off to UiHelper.doCall, or the
 * authorisation dialog. An optional DismissListener is threaded through every step. Early exits
 * and failures report to it through notifyDismiss with a null dialog, while a shown
 * VirtualPhoneDialog gets the listener attached directly. The class has no fields, so each call's
 * state lives only in its parameters and lambdas.
 */
package com.dortemex.android.business.base.tuhuutils;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.dialog.VirtualPhoneDialog;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.UserAuthStatusModel;
import com.dortemex.android.business.base.model.VirtualNumberModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.DismissListener;
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.util.android.StorageUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;
import permission.PermissionBuilder;

/**
 * 处理虚拟号，授权和解密
 */
public class PrivateNumberUtil {
    /**
     * 虚拟号授权回调接口（已授权）
     */
    public interface AuthCallback {
        /**
         * 授权完成，已授权
         */
        void onAuthCompleted();
    }

    /**
     * 拉取用户虚拟号授权
     *
     * @param activity     Activity
     * @param authCallback AuthCallback
     */
    public void getUserAuthStatus(Activity activity, AuthCallback authCallback) {
        // Delegates with no DismissListener; toasts and dialogs still appear, but no caller is
        // told when this flow ends.
        getUserAuthStatus(activity, authCallback, null);
    }

    /**
     * 拉取用户虚拟号授权
     *
     * @param activity    Activity
     * @param authCallback AuthCallback
     * @param dismissListener DismissListener
     */
    public void getUserAuthStatus(Activity activity, AuthCallback authCallback, DismissListener dismissListener) {
        // A missing callback is treated like a dead activity: nothing is requested, and the
        // listener is told at once with a null dialog because no dialog was shown.
        if ((activity == null) || activity.isFinishing() || activity.isDestroyed() || (authCallback == null)) {
            notifyDismiss(dismissListener, null);
            return;
        }
        // Only a weak reference reaches the network callbacks, so a pending request does not hold
        // the activity. Each callback re-reads it and stops if it was collected, is finishing or
        // is destroyed.
        WeakReference<Activity> activityRf = new WeakReference<>(activity);
        // POSTs to the shop gateway host plus a path from string resources; the response is parsed
        // into UserAuthStatusModel.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getResources()
            .getString(R.string.welcome_query_shop_employee_auth_consent))
            .response(new THHttpPlatFormResponse<UserAuthStatusModel>() {
                @Override
                public void failed(int code, String error, String showMessage) {
                    Activity activityNew = activityRf.get();
                    if ((activityNew == null) || activityNew.isFinishing() || activityNew.isDestroyed()) {
                        notifyDismiss(dismissListener, null);
                        return;
                    }
                    // Shows the raw error text rather than showMessage, then ends the flow for the
                    // listener.
                    ToastUtil2.getInstance().showShort(activityNew, error);
                    notifyDismiss(dismissListener, null);
                }

                @Override
                public void success(UserAuthStatusModel userAuthStatusModel) {
                    Activity activityNew = activityRf.get();
                    if ((activityNew == null) || activityNew.isFinishing() || activityNew.isDestroyed()) {
                        notifyDismiss(dismissListener, null);
                        return;
                    }
                    // When authResult is true the callback continues the flow and the listener is
                    // not notified here; it is left for the next step, e.g.
                    // requestVirtualNumberAfterAuth passes it on to the virtual-number request.
                    if (ObjectUtil.checkNotNull(userAuthStatusModel) && userAuthStatusModel.isAuthResult()) {
                        //已经授权
                        authCallback.onAuthCompleted();
                    } else {
                        // A missing model or missing URL gives an empty string; otherwise
                        // surrounding spaces are trimmed off before the URL is used.
                        String h5Url = ObjectUtil.checkNotNull(userAuthStatusModel) && ObjectUtil.checkNotNull(
                            userAuthStatusModel.getAuthURL()) ? userAuthStatusModel.getAuthURL().trim() : "";
                        // With a usable URL the user is asked to authenticate; otherwise a toast
                        // saying the virtual number is not real-name verified ends the flow.
                        if (ObjectUtil.checkNotNull(h5Url)) {
                            showAuthRequiredDialog(activityNew, h5Url, dismissListener);
                        } else {
                            ToastUtil2.getInstance().showShort(activityNew, "虚拟号未实名认证");
                            notifyDismiss(dismissListener, null);
                        }
                    }
                }
            }).build().postBody();
    }


    /**
     * 调用真实的号码
     *
     * @param activity    FragmentActivity
     * @param phoneNumber String 需要拨打的号码
     * @param from        String 来源
     */
    public void callRealPhoneNumber(Activity activity, String phoneNumber, String from) {
        // Any other Activity type is ignored without feedback, because the downstream overload and
        // the permission request take a FragmentActivity.
        if (activity instanceof FragmentActivity) {
            callRealPhoneNumber((FragmentActivity) activity, phoneNumber, from, null);
        }
    }

    /**
     * 调用真实的号码
     *
     * @param activity    FragmentActivity
     * @param phoneNumber String  需要拨打的号码
     * @param from        String  来源
     * @param listener    DismissListener 弹窗消失监听
     */
    public void callRealPhoneNumber(FragmentActivity activity, String phoneNumber, String from,
        DismissListener listener) {
        // A null activity or absent number ends the flow before any permission prompt appears.
        if (activity == null || ObjectUtil.checkNull(phoneNumber)) {
            notifyDismiss(listener, null);
            return;
        }
        //申请拨打电话权限
        ensureCallPermission(activity, listener, () -> showNumberDialog(activity, phoneNumber, from, listener));
    }

    /**
     * Runs the given continuation only after a SIM card is found and CALL_PHONE is granted; each
     * refusal shows a toast and notifies the listener. Both the real-number and the virtual-number
     * flows go through here.
     */
    private void ensureCallPermission(FragmentActivity activity, DismissListener listener,
        IDispatchNotResultCallback iDispatchNoorNotResultCallback) {
        if (activity == null) {
            notifyDismiss(listener, null);
            return;
        }

        // Without a SIM card no permission is requested at all, since no call could be placed.
        if (StorageUtils.ishasSimCard(activity.getApplicationContext())) {
            // Requests CALL_PHONE; the result lambda forwards all three values, but only
            // allGranted decides the outcome.
            PermissionBuilder.init(activity)
                .permissions(Manifest.permission.CALL_PHONE)
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(iDispatchNoorNotResultCallback, activity, listener, allGranted, grantedList, deniedList));
        } else {
            ToastUtil2.getInstance().showShort(activity, "当前手机无SIM卡，不能拨打电话！");
            notifyDismiss(listener, null);
        }

    }

    /**
     * A partial grant counts as failure: only allGranted runs the continuation, anything else
     * toasts and ends the flow.
     */
    private void onPermissionResult(IDispatchNotResultCallback iDispatchNoorNotResultCallback, FragmentActivity activity, DismissListener listener, boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            if (iDispatchNoorNotResultCallback != null) {
                iDispatchNoorNotResultCallback.callback();
            } else {
                Logger2.e("ThPrivateNumberUtil - applyPermission - 没有权限申请成功回调！！");
            }
        } else {
            ToastUtil2.getInstance().showShort(activity, "申请打电话权限失败");
            notifyDismiss(listener, null);
        }
    }

    /**
     * Forwards unchanged to showPrivateNumberDialog, so on this path the number goes into the
     * dialog without any gateway lookup.
     */
    private void showNumberDialog(FragmentActivity activity, String phoneNumber, String from,
        DismissListener listener) {
        // 调用虚拟号界面
        showPrivateNumberDialog(activity, phoneNumber, from, listener);
    }


    /**
     * 获取虚拟号码,并进行处理
     *
     * @param activity    Activity
     * @param phoneNumber String 需要拨打的号码
     * @param from        String 来源
     * @param channelId   int 渠道ID
     */
    public void getVirtualNumByDecrypt(Activity activity, String phoneNumber, String from, int channelId) {
        // Delegates with isEncrypt false, so the number is sent to the gateway as a plain
        // (decrypted) number.
        this.getVirtualNumByDecrypt(activity, phoneNumber, from, channelId, false);
    }

    /**
     * 获取虚拟号码,并进行处理
     *
     * @param activity    Activity
     * @param encryptedNumber String 加密的号码
     * @param decryptedNumber String 解密的号码
     * @param from        String 来源
     * @param channelId   int 渠道ID
     */
    public void getVirtualNumByDecrypt(Activity activity,
                                       String encryptedNumber,
                                       String decryptedNumber,
                                       String from,
                                       int channelId) {
        // Prefers the encrypted number: when both are present, decryptedNumber is ignored, e.g.
        // encrypted E and decrypted D sends only E under encryptMobile.
        if (ObjectUtil.checkNotNull(encryptedNumber)) {
            getVirtualNumByDecrypt(activity, encryptedNumber, from, channelId, true);
        } else {
            getVirtualNumByDecrypt(activity, decryptedNumber, from, channelId);
        }
    }

    /**
     * 获取虚拟号码,并进行处理
     *
     * @param activity    Activity
     * @param phoneNumber String 需要拨打的号码
     * @param from        String 来源
     * @param channelId   int 渠道ID
     * @param isEncrypt   boolean 是否是加密的号码
     */
    public void getVirtualNumByDecrypt(Activity activity, String phoneNumber, String from, int channelId,
        boolean isEncrypt) {
        if (activity instanceof FragmentActivity) {
            // channelId becomes its decimal text, e.g. 3 gives "3", and no listener is supplied;
            // callers with a non-FragmentActivity are ignored.
            getVirtualNumByDecrypt((FragmentActivity) activity, phoneNumber, from, String.valueOf(channelId), null, isEncrypt);
        }
    }

    /**
     * 获取虚拟号码,并进行处理
     *
     * @param activity    FragmentActivity
     * @param phoneNumber String 需要拨打的号码
     * @param from        String 来源
     * @param channelId   String 渠道ID
     * @param listener    DismissListener
     */
    public void getVirtualNumByDecrypt(FragmentActivity activity,
        String phoneNumber,
        String from,
        String channelId,
        DismissListener listener) {
        // Delegates with isEncrypt false, treating the number as plain.
        this.getVirtualNumByDecrypt(activity, phoneNumber, from, channelId, listener, false);
    }


    /**
     * 获取虚拟号码,并进行处理
     *
     * @param activity    FragmentActivity
     * @param phoneNumber String 需要拨打的号码
     * @param from        String 来源
     * @param channelId   String 渠道ID
     * @param listener    DismissListener
     * @param isEncrypt   boolean 是否是加密的号码
     */
    public void getVirtualNumByDecrypt(FragmentActivity activity,
        String phoneNumber,
        String from,
        String channelId,
        DismissListener listener, boolean isEncrypt) {
        // A null activity or absent number ends the flow before any permission prompt or request.
        if (activity == null || ObjectUtil.checkNull(phoneNumber)) {
            notifyDismiss(listener, null);
            return;
        }
        // 申请权限
        ensureCallPermission(activity, listener, () -> checkAuthThenRequest(activity, phoneNumber, from, channelId, listener, isEncrypt));
    }

    /**
     * 授权后获取虚拟号码
     *
     * @param activity        FragmentActivity
     * @param phoneNumber     String 需要拨打的号码
     * @param from            String 来源
     * @param channelId       String 渠道ID
     * @param dismissListener DismissListener 弹窗消失监听
     * @param isEncrypt       boolean 是否是加密的号码
     */
    private void requestVirtualNumberAfterAuth(FragmentActivity activity,
        String phoneNumber,
        String from,
        String channelId,
        DismissListener dismissListener,
        boolean isEncrypt) {
        // Only forwards to requestVirtualNumber; it is the continuation handed to
        // getUserAuthStatus once authorisation is confirmed.
        requestVirtualNumber(activity, phoneNumber, from, channelId, dismissListener, isEncrypt);
    }

    /**
     * 授权判断处理
     *
     * @param activity        FragmentActivity
     * @param phoneNumber     String 需要拨打的号码
     * @param from            String 来源
     * @param channelId       String 渠道ID
     * @param dismissListener DismissListener 弹窗消失监听
     * @param isEncrypt       boolean 是否是加密的号码
     */
    private void checkAuthThenRequest(FragmentActivity activity,
        String phoneNumber,
        String from,
        String channelId,
        DismissListener dismissListener,
        boolean isEncrypt) {
        // Only when AppConfig.defaultSourceType is "2" must the virtual-number authorisation be
        // confirmed first. The listener goes both to the auth check and the later request, so it
        // hears from whichever step ends the flow.
        if ("2".equals(AppConfig.defaultSourceType)) {
            getUserAuthStatus(activity, () -> requestVirtualNumberAfterAuth(activity,
                    phoneNumber,
                    from,
                    channelId,
                    dismissListener,
                    isEncrypt),
                dismissListener);
        } else {
            requestVirtualNumber(activity, phoneNumber, from, channelId, dismissListener, isEncrypt);
        }
    }

    /**
     * 调用虚拟号码
     *
     * @param activity        Activity
     * @param phoneNumber     String 需要拨打的号码
     * @param from            String 来源
     * @param channelId       String 渠道ID
     * @param dismissListener DismissListener 弹窗消失监听
     * @param isEncrypt       boolean 是否是加密的号码
     */
    private void requestVirtualNumber(Activity activity,
        String phoneNumber,
        String from,
        String channelId,
        DismissListener dismissListener,
        boolean isEncrypt) {
        // The body carries the number under encryptMobile or decryptMobile depending on isEncrypt,
        // plus channelId; e.g. plain number N with channel "3" gives {decryptMobile=N,
        // channelId=3}.
        Map<String, String> map = new HashMap<>();
        if (isEncrypt) {
            map.put("encryptMobile", phoneNumber);
        } else {
            map.put("decryptMobile", phoneNumber);
        }
        // String.valueOf on a null String yields the text "null", so a missing channel is sent as
        // that text.
        map.put("channelId", String.valueOf(channelId));

        // The endpoint path also switches on isEncrypt. A null context and loading(false) are
        // passed, so here the activity only supplies the resource string.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + activity.getResources()
                .getString(
                    isEncrypt ? R.string.business_base_get_by_encrypt_mobile : R.string.business_base_get_by_decrypt_mobile))
            .loading(false)
            .params(map)
            .response(new THHttpPlatFormResponse<VirtualNumberModel>() {
                @Override
                public void success(VirtualNumberModel virtualNumberModel) {
                    // Three outcomes: a virtual number was issued, the number sent is a Hong Kong
                    // or Macau one, or neither, in which case an ordinary call is confirmed.
                    if (virtualNumberModel != null && virtualNumberModel.getIsVirtual()) {
                        // This callback holds the activity directly, so it is rechecked for
                        // finishing or destroyed before any dialog is shown; otherwise the flow
                        // just ends.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            //调用虚拟号
                            BaseDialog privateNumberDialog =
                                    VirtualPhoneDialog.newInstance(activity,
                                            from,
                                            virtualNumberModel.getPrivateNumber(),
                                            virtualNumberModel.getDuration(), false);
                            // The listener is attached to the dialog so it fires when that dialog
                            // closes, instead of being called here.
                            if (dismissListener != null) {
                                privateNumberDialog.setOnDismissListener(dismissListener);
                            }
                            // Made non-cancelable before showing, the same as in the Hong
                            // Kong/Macau branch and showPrivateNumberDialog.
                            privateNumberDialog.setCancelable(false);
                            privateNumberDialog.show();
                        } else {
                            notifyDismiss(dismissListener, null);
                        }
                    } else if (FormatUtils.isHKOrMCPhone(phoneNumber)) {
                        // Hong Kong and Macau numbers open the same dialog with the original
                        // number, a duration of "0", and the last flag true instead of false.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

                            //港澳号码
                            BaseDialog privateNumberDialog =
                                    VirtualPhoneDialog.newInstance(activity, from, phoneNumber, "0", true);
                            if (dismissListener != null) {
                                privateNumberDialog.setOnDismissListener(dismissListener);
                            }
                            privateNumberDialog.setCancelable(false);
                            privateNumberDialog.show();
                        } else {
                            notifyDismiss(dismissListener, null);
                        }
                    } else {
                        //调用普通电话
                        String number =
                            isEncrypt && virtualNumberModel != null && ObjectUtil.checkNotNull(virtualNumberModel.getPrivateNumber()) ? virtualNumberModel.getPrivateNumber() : phoneNumber;
                        // For encrypted input, the number the gateway returned is dialled when
                        // present; otherwise, and always for plain input, the number passed in is
                        // used.
                        showCallConfirmDialog(activity, number, dismissListener);
                    }
                }

                @Override
                public void failed(int code, String error, String showMessage) {
                    //如果接口调用失败，就直接调用真实号码
                    if (isEncrypt) {
                        // An encrypted number leaves nothing to dial directly, so the error is
                        // shown, when the activity is still alive, and the flow ends.
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            ToastUtil2.getInstance().showShort(activity, error);
                        }
                        notifyDismiss(dismissListener, null);
                        return;
                    }
                    // For a plain number a gateway failure still lets the user call that number
                    // through the confirm dialog.
                    showCallConfirmDialog(activity, phoneNumber, dismissListener);
                }
            })
            .build()
            .postBody();
    }

    /**
     * 是否需要调用系统拨号
     *
     * @param activity        Activity
     * @param phoneNumber     String 需要拨打的号码
     * @param dismissListener DismissListener 弹窗消失监听
     */
    private void showCallConfirmDialog(Activity activity, String phoneNumber, DismissListener dismissListener) {
        // Checked again because this runs from a network callback that may arrive after the
        // activity has gone.
        if ((activity == null) || activity.isFinishing() || activity.isDestroyed()) {
            notifyDismiss(dismissListener, null);
            return;
        }
        // Empty title and the number as the body, with call and cancel buttons; each button closes
        // the dialog and reports it to the listener.
        THDialogHelper.showTHDialog(activity,
            "",
            phoneNumber,
            false,
            "呼叫",
            dialog -> onCallClick(activity, phoneNumber, dismissListener, dialog),
            "取消",
            dialog -> onCancelClick(dismissListener, dialog));
    }

    private void onCallClick(Activity activity, String phoneNumber, DismissListener listener, BaseDialog dialog) {
        // Hands the number to UiHelper.doCall before dismissing; dismissAllowingStateLoss lets the
        // dismiss go through even after the activity's state is saved.
        UiHelper.doCall(activity, phoneNumber);
        dialog.dismissAllowingStateLoss();
        // Unlike the early exits, the listener here receives the dialog that was actually closed.
        notifyDismiss(listener, dialog);
    }

    /**
     * Cancel only closes the dialog and reports it; no call is placed.
     */
    private void onCancelClick(DismissListener listener, BaseDialog dialog) {
        dialog.dismissAllowingStateLoss();
        notifyDismiss(listener, dialog);
    }

    /**
     * 弹出授权弹窗
     *
     * @param activity        Activity
     * @param h5Url           String 授权页面的URL
     * @param dismissListener DismissListener 弹窗消失监听
     */
    private void showAuthRequiredDialog(Activity activity, String h5Url, DismissListener dismissListener) {
        if ((activity == null) || activity.isFinishing() || activity.isDestroyed()) {
            notifyDismiss(dismissListener, null);
            return;
        }
        // Builds the body as two sentences, with only the second one coloured.
        SpannableStringBuilder contentText = new SpannableStringBuilder();
        contentText.append("应国家工信部要求，需要您完成虚拟号认证服务后，方可使用虚拟号服务。\n");
        // start and end are taken around the second append, so the red span covers exactly that
        // sentence; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at its edges uncoloured.
        int start = contentText.length();
        contentText.append("如未认证，则无法拨打客户电话。");
        int end = contentText.length();
        contentText.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.red500)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The buttons capture only a weak reference, so an open dialog does not keep the activity
        // alive; the click handler re-reads it.
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(activity);
        // Buttons in order: postpone authentication, then authenticate now.
        List<THDialogButtonModel> modelList = new ArrayList<>();
        modelList.add(new THDialogButtonModel("暂不认证", (contract, data) -> onLaterAuthClick(dismissListener, contract, data)));
        modelList.add(new THDialogButtonModel("立即认证",
            (contract, data) -> onAuthNowClick(activityWeakReference, dismissListener, h5Url, contract, data)));

        new THDialogBuilder().setTitleText("虚拟号实名认证").setContentLongText(contentText).setButtonList(modelList).show(activity);
    }

    /**
     * Closes the dialog and ends the flow; the virtual-number request is never made on this path.
     */
    private void onLaterAuthClick(DismissListener dismissListener, THDialogContract contract, THDialogButtonModel data) {
        contract.dismiss();
        notifyDismiss(dismissListener, null);
    }

    private void onAuthNowClick(WeakReference<Activity> activityWeakReference, DismissListener dismissListener, String h5Url, THDialogContract contract, THDialogButtonModel data) {
        // The dialog is dismissed first, so it closes even if navigation then fails.
        contract.dismiss();
        try {
            Activity activityNew = activityWeakReference.get();
            if ((activityNew == null) || activityNew.isFinishing() || activityNew.isDestroyed()) {
                notifyDismiss(dismissListener, null);
                return;
            }
            if (ObjectUtil.checkNotNull(h5Url)) {
                // The same URL is set as release, work and ut URL, so each of those settings
                // points at the auth page, and the page shows a bar.
                H5Config h5Config = new H5Config();
                h5Config.setNeedBar(true);
                h5Config.setReleaseUrl(h5Url);
                h5Config.setWorkUrl(h5Url);
                h5Config.setUtUrl(h5Url);
                // Opens the common H5 route, then ends the flow for the listener, since no call
                // follows from this path.
                RouterHelper.goActivityByRouterWithH5Config(activityNew, Uri.parse("/h5/commonOrigin"), h5Config);
                notifyDismiss(dismissListener, null);
            } else {
                notifyDismiss(dismissListener, null);
            }
        } catch (Exception e) {
            // Any exception is printed and reported to the usability tracker when that service is
            // registered, and the listener is still told the flow ended.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            notifyDismiss(dismissListener, null);
        }
    }

    /**
     * 通知弹窗消失监听
     *
     * @param dismissListener DismissListener 弹窗消失监听
     * @param dialog          BaseDialog 消失的弹窗，可为空
     */
    private void notifyDismiss(DismissListener dismissListener, BaseDialog dialog) {
        // Null-safe notification used by every exit; dialog is null whenever the flow ended
        // without a dialog of its own.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * 弹出虚拟号弹窗
     * @param activity 上下文
     * @param privateNumber 需要拨打的号码
     * @param from 来源
     * @param dismissListener 弹窗消失监听
     */
    private void showPrivateNumberDialog(FragmentActivity activity, String privateNumber, String from, DismissListener dismissListener) {
        if ((activity == null) || activity.isFinishing() || activity.isDestroyed()) {
            notifyDismiss(dismissListener, null);
            return;
        }
        // This factory takes the number before from, the reverse of the five-argument factory in
        // requestVirtualNumber, and gets no duration.
        BaseDialog privateNumberDialog = VirtualPhoneDialog.newInstance(activity, privateNumber, from);
        // With a listener, it fires when the dialog closes rather than at once.
        if (dismissListener != null) {
            privateNumberDialog.setOnDismissListener(dismissListener);
        }
        privateNumberDialog.setCancelable(false);
        privateNumberDialog.show();
    }
}
