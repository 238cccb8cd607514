package com.dortemex.android.midlib.lanhu.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.dialog.THDialogHelper;

/**
 * Screen helpers under the name the older screens use. The page transitions (open/finish
 * transparent, alpha open) come from {@link UiHelper}.
 */
public class ActivityUtils extends UiHelper {

    /**
     * 复制到剪贴板，并以 msg 提示
     */
    public static void copy(Context context, String text, String msg) {
        copy(context, text, msg, (con, message) -> ToastUtil2.getInstance().showCenterToast(con, message));
    }

    /**
     * 确认后拨打电话；title 为空时不显示标题
     */
    public static void showCallDialog(Activity activity, String phone, String title) {
        if (activity == null || TextUtils.isEmpty(phone)) {
            return;
        }
        THDialogHelper.showTHDialog(activity, title == null ? "" : title, phone, true, "呼叫",
                dialog -> {
                    doCall(activity, phone);
                    dialog.dismissAllowingStateLoss();
                },
                "取消", null);
    }
}
