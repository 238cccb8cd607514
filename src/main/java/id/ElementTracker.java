package id;

import com.dortemex.android.lib.uikit.util.TrackUtil;

/**
 * 推送弹框的曝光埋点：弹框显示、关闭时各记一条 UIKit 事件，页面为弹出时所在的 Activity。
 */
public class ElementTracker {

    private static final String ELEMENT_ID = "pushDialog";
    private static final String ELEMENT_TYPE = "dialog";

    /** 弹框所在页面，显示前由调用方写入 */
    public static String activityName = "";

    private ElementTracker() {
    }

    public static void trackShowElement() {
        TrackUtil.trackUIKitEvent(ELEMENT_ID, activityName, "show", ELEMENT_TYPE);
    }

    public static void trackDismissElement() {
        TrackUtil.trackUIKitEvent(ELEMENT_ID, activityName, "dismiss", ELEMENT_TYPE);
    }
}
