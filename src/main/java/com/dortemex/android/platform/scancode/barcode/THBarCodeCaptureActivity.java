/*
 * Adds shared page behaviour to the barcode scanning activity base: closing with the platform
 * transition, a loading dialog, an orientation hook at creation, camera permission handling and
 * short toasts. Permission results go through PermissionBuilder to permissionAllowed and
 * permissionDenied, which subclasses may override. A granted camera permission starts the camera
 * on the existing surface. A denial or a camera error shows a toast and closes the page; a
 * cancelled request closes it without one.
 */
package com.dortemex.android.platform.scancode.barcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.scancode.dialog.ProgressHUD;

import java.util.Arrays;

import logging.Logger2;
import permission.PermissionBuilder;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;

/**
 * <pre>
 *     desc  : 扫码Activity基类，处理相机权限、加载框与Toast
 * </pre>
 */
public abstract class THBarCodeCaptureActivity extends BarCodeCaptureBaseActivity {
    @Override
    protected void finishPage() {
        // finish() comes first, then UiHelper applies its exit transition to this activity.
        finish();
        UiHelper.finishTransparent(this);
    }

    public void finishTransparent() {
        finishPage();
    }

    public void finishWithAlphaTransparent() {
        finish();
        UiHelper.alphaFinishTransparent(this);
    }

    @Override
    protected void initDialog() {
        // The dialog is built so the back key can cancel it, with no cancel listener;
        // ProgressHUD.show only builds it and does not display it.
        dialog = ProgressHUD.show(THBarCodeCaptureActivity.this, "请稍后...", true, null);
    }

    @Override
    public void onCreate(Bundle icicle) {
        // Runs before super.onCreate so the orientation hook is in place before the base class's
        // own creation steps.
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(icicle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int requestCode, String[] permissions) {
                permissionAllowed(requestCode, permissions);

            }

            @Override
            public void permissionsDenied(int requestCode, String[] permissions) {
                permissionDenied(requestCode, permissions);
            }
        }, false);
    }

    protected void permissionAllowed(int requestCode, String[] permissions) {
        // 4: 相机权限请求码
        if (requestCode == 4) {
            // If no surface holder exists yet, granting the permission does not open the camera
            // here.
            if (surfaceHolder != null) {
                initCamera(surfaceHolder);
            }
        }
    }

    protected void permissionDenied(int requestCode, String[] permissions) {
        Logger2.e("permissionDenied = " + Arrays.toString(permissions));
        // 4: 相机权限请求码
        if (requestCode == 4) {
            showToast("相机权限未开启,不能使用此功能");
            finishPage();
        }
    }

    @Override
    protected void requestCameraPermission() {
        PermissionRequester.requestCamera(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                // Permission was already granted: this is only logged and nothing else happens.
                Logger2.e("onHasPermission 已经相机授权");
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                // Cancelling the request closes the page without a toast, unlike permissionDenied.
                finishPage();
            }
        });
    }

    /**
     * The camera could not be opened (busy or broken): the scanner cannot work, so the user is
     * told and the page closes, as when the camera permission is denied.
     */
    @Override
    protected void onCameraError() {
        showToast("相机打开失败,请检查相机是否被占用");
        finishPage();
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    private void showToast(String message, int duration) {
        // Null or empty messages are dropped, and so is any toast once the activity is finishing;
        // callers may show a toast before finishPage but not after it.
        if (!TextUtils.isEmpty(message) && !isFinishing()) {
            ToastUtil2.getInstance().showShort(this, message, duration);
        }
    }

}
