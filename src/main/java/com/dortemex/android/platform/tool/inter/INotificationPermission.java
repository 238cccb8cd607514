package com.dortemex.android.platform.tool.inter;

import android.app.Activity;

/**
 * 通知权限未开启时，在当前页面弹出开启提示
 */
public interface INotificationPermission {

    void showRequestDialog(Activity activity);
}
