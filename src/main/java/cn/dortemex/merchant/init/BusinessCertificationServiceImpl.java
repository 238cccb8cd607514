/*
 * Handles certification-module requests: the privacy agreement page, the face recognition rules H5
 * page and logout. Logout goes through ILoginDispatch, and on either success or failure it clears
 * local login state before notifying the caller's optional callback.
 */
package cn.dortemex.merchant.init;

import android.app.Activity;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.certification.service.IBusinessCertificationService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

import event.StatusNotice;

import org.greenrobot.eventbus.EventBus;

@ThServiceDeclare(api = IBusinessCertificationService.class)
public class BusinessCertificationServiceImpl implements IBusinessCertificationService {
    @Override
    public void goPrivacyAgreementActivity(Activity activity) {
        JumpHelper.jumpPrivateAgreement(activity);
    }

    @Override
    public void logout(Activity activity, ILoginCallback iLoginCallback) {
        ILoginDispatch iLoginDispatch = THServiceManager.get(ILoginDispatch.class);
        // Without a login service, nothing happens and the caller's callback is never invoked.
        if (iLoginDispatch != null) {
            // Both outcomes clear local state first, so the app is logged out locally even when
            // the remote logout fails; the caller's callback may be null.
            iLoginDispatch.logout(activity, new ILoginCallback() {
                @Override
                public void failed(int code, String errorMessage, String data) {
                    logoutAndClearLoginInfo(activity, iLoginDispatch);
                    if (iLoginCallback != null) {
                        iLoginCallback.failed(code, errorMessage, data);
                    }
                }

                @Override
                public void success() {
                    logoutAndClearLoginInfo(activity, iLoginDispatch);
                    if (iLoginCallback != null) {
                        iLoginCallback.success();
                    }
                }
            });
        }
    }

    /**
     * Logs out through KeFuChatHelper, posts StatusNotice(200, "loginOut") on the default
     * EventBus, clears login info with false, then resets the cached channel id.
     */
    private void logoutAndClearLoginInfo(Activity activity, ILoginDispatch iLoginDispatch) {
        KeFuChatHelper.getInstance().logoutKF(activity);
        EventBus.getDefault().post(new StatusNotice(200, "loginOut"));
        if (iLoginDispatch != null) {
            iLoginDispatch.clearLoginInfo(false);
        }
        // Builds the channel id from the cached token; for example, token "abc" gives "A-abc".
        AppConfig.cachedChannelId = "A-" + AppConfig.cachedToken;
    }

    @Override
    public void goFaceRecognitionServiceRules(Activity context) {
        // Opens the H5 host plus "/h5/lanhu/#/loginAgreement/frRule".
        RouterHelper.goActivityByRouterAndH5Url(context, AppConfig.getH5Host() + "/h5/lanhu/#/loginAgreement/frRule");
    }
}
