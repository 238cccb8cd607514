/*
 * Implements IMainDispatch so other modules can reach main-app screens without depending on them
 * directly. Some methods hand back activity classes for callers to launch themselves. Others
 * launch pages, either by router path with a bundle and request code or by a direct class jump.
 * The pre-check detail method repacks its arguments into router bundle keys and toggles the
 * transparent state of the calling activity.
 */
package cn.dortemex.merchant.dispatchimpl;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.precheck2.PreCheckDetailActivity;
import com.dortemex.android.business.order.scan.MipcaActivityCapture;
import com.dortemex.android.business.order.tire.TireOrderEmployeeDispatchActivity;
import com.dortemex.android.business.web.message.FakeMethodRouterActivity;
import com.dortemex.android.business.web.tool.OnlineCheckAbnormalPicPreviewActivity;
import com.dortemex.android.lib.util.android.ActivityJumpUtil;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.main.IMainDispatch;

@ThServiceDeclare(api = IMainDispatch.class)
public class MainDispatchImpl implements IMainDispatch {
    @Override
    public Class<?> getFakeMethodRouterActivityClass() {
        return FakeMethodRouterActivity.class;
    }

    @Override
    public void goAdaptationMetalSprayH5Activity(Activity activity, Bundle bundle, int requestCode) {
        // Forwards the caller's activity and request code so the H5 page's result comes back to
        // that activity.
        RouterHelper.goActivityByRouterWithBundle(activity, "/h5/AdaptationMetalSpray", bundle, requestCode);
    }

    @Override
    public void goArriveShopBYAdviseActivity(Activity activity, Bundle bundle, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/h5/ArriveShopBYAdvise", bundle, requestCode);
    }

    @Override
    public void goOnlineCheckAbnormalPicPreviewActivity(Activity activity, Bundle bundle, int requestCode) {
        ActivityJumpUtil.jumpActivity(activity, OnlineCheckAbnormalPicPreviewActivity.class, bundle, requestCode);
    }

    @Override
    public int getMipcaActivityCaptureScanXDCTag() {
        // Returns the fixed tag value 6; callers that compare against the scan screen's tag depend
        // on this exact number.
        return 6;
    }

    @Override
    public Class<?> getMipcaActivityCaptureClass() {
        return MipcaActivityCapture.class;
    }

    @Override
    public Class<?> getEmployeeDispatchActivityClass() {
        return TireOrderEmployeeDispatchActivity.class;
    }

    @Override
    public void goConstructionOrderH5Activity(Activity activity, Bundle bundle, int requestCode) {
        RouterHelper.goActivityByRouterWithBundle(activity, "/h5/ConstructionOrder", bundle, requestCode);
    }

    @Override
    public void goPreCheckDetailActivityV2Activity(Activity activity, String paramId, String receiverId, boolean isTakeDelivery, boolean isBackCarMode, boolean isCommentDismiss) {
        // Does nothing at all unless the caller is a TuhuShopBaseActivity, because openTransparent
        // below exists only on that type.
        if (activity instanceof TuhuShopBaseActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("paramId", paramId);
            // Bundle keys differ from parameter names: receiverId goes in as "receiveId",
            // isBackCarMode as "isNormal", isTakeDelivery as "fromTakeSendCar" and
            // isCommentDismiss as "isShowCommentDialog". The target page reads these keys, so
            // renaming a parameter must not change them.
            bundle.putString("receiveId", receiverId);
            bundle.putBoolean("isNormal", isBackCarMode);
            bundle.putBoolean("fromTakeSendCar", isTakeDelivery);
            bundle.putBoolean("isShowCommentDialog", isCommentDismiss);
            // Uses the router overload without an activity or request code, so no result is
            // returned to the caller.
            RouterHelper.goActivityByRouterWithBundle("/web/PreCheckDetail", bundle);
            ((TuhuShopBaseActivity) activity).openTransparent();
            // When the caller is itself a PreCheckDetailActivity, the transparent state opened
            // just above is finished again on it.
            if (activity instanceof PreCheckDetailActivity) {
                ((PreCheckDetailActivity) activity).finishTransparent();
            }
        }
    }
}
