/*
 * Abstract Dialog base for a permission request screen: subclasses supply the list of permissions
 * to request, the positive button view, which must not be null, and an optional negative button.
 * The constructors add no behaviour and only forward their arguments to the matching
 * android.app.Dialog constructors.
 */
package com.dortemex.android.lib.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * 申请权限界面对外Dialog抽象类
 */

public abstract class PermissionDialogBase extends Dialog {

    public PermissionDialogBase(@NonNull Context context) {
        super(context);
    }

    public PermissionDialogBase(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Protected, so only subclasses can set cancelability and a cancel listener at construction
     * time.
     */
    protected PermissionDialogBase(@NonNull Context context, boolean cancelable,
            @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * 获取点击取消按钮View
     */
    @Nullable
    public abstract View getNegativeButton();

    /**
     * 获取需要申请的权限列表
     *
     * @return 权限列表
     */
    @NonNull
    public abstract List<String> getPermissionsToRequest();

    /**
     * 获取点击请求权限按钮View
     *
     * @return 返回的view 不能为空
     */
    @NonNull
    public abstract View getPositiveButton();
}
