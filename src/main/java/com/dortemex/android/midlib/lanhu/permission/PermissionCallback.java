package com.dortemex.android.midlib.lanhu.permission;

import app.permission2.PermissionResultListener;

/**
 * 权限申请结果：已授权，或用户拒绝（附被拒绝的权限）
 */
public interface PermissionCallback extends PermissionResultListener {
}
