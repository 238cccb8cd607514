package com.dortemex.android.midlib.lanhu.base.callback;

/**
 * 通知权限未开启时，在当前页面弹出开启提示
 */
public interface INotificationPermission extends com.dortemex.android.platform.tool.inter.INotificationPermission {
}
