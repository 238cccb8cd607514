/*
 * Base for barcode scan screens that adds camera permission handling, toasts, a loading dialog and
 * closing transitions to the platform scan activity. requestCameraPermission asks through
 * PermissionRequester; system results come back to onRequestPermissionsResult, which
 * PermissionBuilder turns into onPermissionsAllowed or onPermissionsDenied. Request code 4 is
 * treated as the camera request: a grant opens the camera once a surface holder exists, and a
 * denial shows a toast and closes the scan.
 */
package com.dortemex.android.midlib.lanhu.scan.barcode;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;
import permission.PermissionBuilder;
import permission.PermissionRequester;

import com.dortemex.android.platform.scancode.barcode.BarCodeCaptureBaseActivity;
import com.dortemex.android.lib.util.LogUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.platform.dialog.LoadingDialog;


public abstract class THBarCodeCaptureActivity extends BarCodeCaptureBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation hook runs before the base onCreate so it is in place before the base
        // setup.
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
    }

    public void showToast(String toastMsg) {
        showShortToast(toastMsg, 0);
    }

    private void showShortToast(String toastMsg, int gravity) {
        // Empty messages are dropped, as are toasts while the activity is finishing.
        if (!TextUtils.isEmpty(toastMsg) && !isFinishing()) {
            ToastUtil2.getInstance().showShort(THBarCodeCaptureActivity.this, toastMsg, gravity);
        }
    }

    @Override
    protected void showLoadingDialog() {
        // Stored in the inherited dialog field so the base class can use it.
        dialog = LoadingDialog.show(this, "请稍后...", true, true, null);
    }

    @Override
    protected void requestCameraPermission() {

        // The already-granted callback only logs; a cancel closes the scan.
        PermissionRequester.requestCamera(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                LogUtils2.AppLog.e("onHasPermission 已经相机授权");
            }


            @Override
            public void onUserCancelPermission(final String... permissions2) {
                finishScan();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to PermissionBuilder, which calls back to the two hooks
        // below.
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int code, String[] permissionsList) {
                onPermissionsAllowed(code, permissionsList);
            }

            @Override
            public void permissionsDenied(int code, String[] permissionsList) {
                onPermissionsDenied(code, permissionsList);
            }
        }, false);
    }

    protected void onPermissionsAllowed(int requestCode, String[] permissions) {
        // 4 为相机权限请求码
        if (requestCode == 4 && surfaceHolder != null) {
            initCamera(surfaceHolder);
        }
    }

    protected void onPermissionsDenied(int requestCode, String[] permissions) {
        LogUtils2.AppLog.e("permissionDenied = " + JSONArray.toJSONString(permissions));
        if (requestCode == 4) {
            showToast("相机权限未开启,不能使用此功能");
            finishScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For result code 8006 on Android M and later, the camera permission is checked again and
        // a toast confirms it when granted; the camera is not started here.
        if (resultCode == 8006)
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                int permission = checkSelfPermission(Manifest.permission.CAMERA);
                boolean writePermission = permission == PackageManager.PERMISSION_GRANTED;
                if (writePermission) {
                    showToast("你已经获取了权限");
                }
            }
    }

    @Override
    protected void finishScan() {
        // Closing goes through finish and then a transition helper; finishTransparent does the
        // same as finishScan.
        finish();
        UiHelper.finishTransparent(this);
    }

    public void finishTransparent() {
        finishScan();
    }

    public void finishWithAlphaTransparent() {
        // Uses the alpha transition helper instead of the one in finishScan.
        finish();
        UiHelper.alphaFinishTransparent(this);
    }
}
