/*
 * Sends show and dismiss analytics events for bottom popups through TrackUtil, using a static page
 * name that the dialog sets before each show.
 */
package com.dortemex.android.lib.uikit.popup;

import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.TrackUtil;

/**
 * 弹窗打点工具
 */
public class PopupTracker {

    //本次BottomPopup绑定的页面名
    public static String pageName;

    /**
     * 展示埋点上报
     */
    public static void trackShowElement(BottomPopup.Builder builder) {
        try {
            StringBuilder extInfoContent = new StringBuilder();
            extInfoContent.append("标题：");
            // The info is a fixed label plus the title, or the label alone when the builder is
            // null or the title check fails.
            if (null != builder && ObjectUtil.checkNotNull(builder.title)) {
                extInfoContent.append(builder.title);
            }
            TrackUtil.trackUIKitEvent("th_uikit_bottom_popup", pageName, extInfoContent.toString(), "showElement");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackDismissElement() {
        TrackUtil.trackUIKitEvent("th_uikit_bottom_popup", "", "", "dismissElement");
    }

}
