package com.dortemex.android.lib.permission.onresult.helper;

import android.content.Context;

/**
 * 权限判断
 **/
public interface PermissionChecker2 {
    /**
     * 校验权限
     *
     * @param context
     * @param permissionName 权限名
     * @return 是否已获得该权限
     */
    boolean checkPermission(Context context, String permissionName);
}
