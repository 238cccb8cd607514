package com.dortemex.android.platform.dispatch.main;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screens of other parts the host app opens for a part: activity classes and jumps with request codes.
 */
public interface IMainDispatch {
    Class<?> getFakeMethodRouterActivityClass();

    void goAdaptationMetalSprayH5Activity(Activity activity, Bundle bundle, int requestCode);

    void goArriveShopBYAdviseActivity(Activity activity, Bundle bundle, int requestCode);

    void goOnlineCheckAbnormalPicPreviewActivity(Activity activity, Bundle bundle, int requestCode);

    int getMipcaActivityCaptureScanXDCTag();

    Class<?> getMipcaActivityCaptureClass();

    Class<?> getEmployeeDispatchActivityClass();

    void goConstructionOrderH5Activity(Activity activity, Bundle bundle, int requestCode);

    void goPreCheckDetailActivityV2Activity(Activity activity, String paramId, String receiverId, boolean isTakeDelivery, boolean isBackCarMode, boolean isCommentDismiss);
}
