/*
 * Builds dialog analytics events and sends them through TrackUtil. The show event carries a text
 * summary and the business element id, and both events use the static pageName, which the dialogs
 * set just before calling.
 */
package com.dortemex.android.lib.uikit.dialog;

import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.TrackUtil;

import java.util.List;

public class THDialogTracker {
    private static final String EVENT_TYPE_SHOW_ELEMENT = "showElement";
    private static final String EVENT_TYPE_TRACK_DISMISS_ELEMENT = "dismissElement";
    /**
     * Shared across all dialogs, this holds the last page name written, so an event can carry the
     * page of an earlier dialog.
     */
    public static String pageName;

    public static void trackShowElement(THDialogBuilder.DialogParams thDialogBuilder) {
        try {
            // Produces 标题：<title> - 正文：<body> - 按钮：<names>. A section stays empty when its field
            // fails checkNotNull or when the params are null.
            StringBuilder content = new StringBuilder();
            content.append("标题：");
            if (thDialogBuilder != null && ObjectUtil.checkNotNull(thDialogBuilder.title)) {
                content.append(thDialogBuilder.title);
            }
            content.append(" - 正文：");
            if (thDialogBuilder != null) {
                // Only the first body field that passes checkNotNull is appended, checked in the
                // order long text, char sequence, plain text.
                if (ObjectUtil.checkNotNull(thDialogBuilder.contentLongText)) {
                    content.append(thDialogBuilder.contentLongText);
                } else if (ObjectUtil.checkNotNull(thDialogBuilder.contentCharSequence)) {
                    content.append(thDialogBuilder.contentCharSequence);
                } else if (ObjectUtil.checkNotNull(thDialogBuilder.contentText)) {
                    content.append(thDialogBuilder.contentText);
                }
            }
            content.append(" - 按钮：");
            if (thDialogBuilder != null && ObjectUtil.checkNotNull(thDialogBuilder.buttonList)) {
                List<THDialogButtonModel> buttonList = thDialogBuilder.buttonList;
                int size = buttonList.size();
                // 最多记录前3个按钮
                int count = Math.min(size, 3);
                for (int i = 0; i < count; i++) {
                    content.append(buttonList.get(i).getDialogButtonName());
                    content.append("、");
                }
            }
            TrackUtil.trackUIKitEvent(thDialogBuilder != null ? thDialogBuilder.businessElementId : "",
                    "th_uikit_dialog", pageName, content.toString(), EVENT_TYPE_SHOW_ELEMENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackDismissElement() {
        TrackUtil.trackUIKitEvent("th_uikit_dialog", "", "", EVENT_TYPE_TRACK_DISMISS_ELEMENT);
    }
}
