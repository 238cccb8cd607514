package com.dortemex.android.midlib.lanhu.permission;

import permission.PermissionRequester;

/**
 * 权限申请 under the name the older screens use; the requests (storage, camera and storage,
 * phone call, any permission list) are made by {@link PermissionRequester}.
 */
public class PermissionHelper extends PermissionRequester {
}
