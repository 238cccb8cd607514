/*
 * Shows permission dialogs and routes the user's choice either to a system permission request or
 * to a PermissionResultListener cancellation. Public entry points post to the UI thread with
 * runOnUiThread and then pick the dialog type: FragmentActivity hosts get a MessageDialog, other
 * activities get a non-cancelable QMUIDialog. Rationale dialogs offer a request button, which
 * calls ActivityCompat.requestPermissions with the caller's request code, and a cancel button that
 * reports the permissions as cancelled. Settings hints have one confirm button that also reports
 * cancellation. A BadTokenException while showing is swallowed, so then no dialog appears and no
 * callback fires.
 */
package com.dortemex.android.lib.permission.onresult.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.permission.R;

import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;
import permission2.PermissionTipUtil;

public class PermissionDialogHelper {

    /**
     * Fixed settings-hint texts, picked by request code in showNoPermissionDialogByCode; each says
     * the named permission is off and should be turned on in settings.
     */
    private static final String cameraOrStorageMessage = "相机或读写权限未开启，请在设置中打开";
    private static final String cameraMessage = "相机权限未开启，请在设置中打开";
    private static final String storageMessage = "读写手机存储权限未开启，请在设置中打开";
    private static final String storageOrLocationMessage = "读写手机存储权限或定位权限未开启，请在设置中打开";
    private static final String locationMessage = "定位权限未开启，请在设置中打开";
    private static final String callPhoneMessage = "打电话权限未开启，请在设置中打开";

    /**
     * 权限默认提示对话框
     */
    private static void showCustomDialogForActivity(Activity activity, String title, CharSequence message,
            boolean cancel, String positiveButton, MessageDialog.ButtonClickListener positiveListener,
            String negativeButton, MessageDialog.ButtonClickListener negativeListener) {
        // Forwards unchanged to showCustomDialog, passing the activity as the Context.
        showCustomDialog(activity, title, message, cancel, positiveButton, positiveListener,
                negativeButton, negativeListener);
    }

    /**
     * Single-button variant: no negative text is set, so MessageDialog hides the negative button
     * and its divider.
     */
    private static void showPositiveDialog(Activity activity, String title, String message, String positiveButton,
            boolean cancel, MessageDialog.ButtonClickListener positiveListener) {
        MessageDialog.newInstance()
                .setTitle(title)
                .setMsg(message)
                .setPositiveButton(positiveButton, positiveListener)
                .setCancel(cancel)
                .show();
    }

    /**
     * Dismisses first, then notifies; a null listener just closes the dialog.
     */
    private static void dismissDialogAndNotifyDenied(final PermissionResultListener permissionResultListener,
            String requestPermission, BaseDialog dialog) {
        dialog.dismiss();
        if (permissionResultListener != null) {
            permissionResultListener.onUserCancelPermission(requestPermission);
        }
    }

    private static void dismissQmuiDialogAndNotifyDenied(final PermissionResultListener permissionResultListener,
            String requestPermission, QMUIDialog dialog, int clickIndex) {
        dialog.dismiss();
        if (permissionResultListener != null) {
            permissionResultListener.onUserCancelPermission(requestPermission);
        }
    }

    /**
     * Maps the request code to a message; for example code 8 gives storageMessage, code 9
     * callPhoneMessage, and any code outside 4 to 11 the generic permission-off text.
     * requestPermission does not affect the text and is only passed on to the listener.
     */
    private static void showNoPermissionDialogByCode(int requestCode, Activity activity,
            final PermissionResultListener permissionResultListener, String requestPermission) {
        String permissionMessage;
        switch (requestCode) {
            case 4:
                permissionMessage = cameraMessage;
                break;
            case 5:
                permissionMessage = cameraOrStorageMessage;
                break;
            case 6:
                permissionMessage = locationMessage;
                break;
            case 7:
            case 8:
            case 10:
                permissionMessage = storageMessage;
                break;
            case 9:
                permissionMessage = callPhoneMessage;
                break;
            case 11:
                permissionMessage = storageOrLocationMessage;
                break;
            default:
                permissionMessage = "权限未开启，请在设置中打开";
                break;
        }
        // For a finishing or destroyed activity nothing is shown and the listener is never called.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            try {
                if (activity instanceof FragmentActivity) {
                    // cancel is false, so only the confirm button closes this dialog, and that
                    // click reports requestPermission as cancelled.
                    showPositiveDialog(activity, "提示", permissionMessage, "确定", false, dialog ->
                            dismissDialogAndNotifyDenied(permissionResultListener, requestPermission, dialog)
                    );
                } else {
                    QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(activity)
                            .setTitle("提示")
                            .setMessage(permissionMessage)
                            .addAction("确定", (dialog1, index) -> dismissQmuiDialogAndNotifyDenied(permissionResultListener, requestPermission, dialog1, index)).create();
                    // Both flags are cleared so back and outside taps cannot close the QMUI dialog
                    // without going through the action that notifies the listener.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            } catch (WindowManager.BadTokenException boomb) {

            }
        }
    }

    /**
     * Array form of the denial handler; the whole permission array goes to the varargs listener.
     */
    private static void dismissQmuiDialogAndNotifyDeniedAll(final PermissionResultListener permissionResultListener,
            String[] requestPermission, QMUIDialog dialog, int clickIndex) {
        dialog.dismiss();
        if (permissionResultListener != null) {
            permissionResultListener.onUserCancelPermission(requestPermission);
        }
    }

    /**
     * Same order as requestPermissionsAndDismiss for a QMUI dialog: snackbar, then the system
     * request, then dismiss.
     */
    private static void requestPermissionsFromQmuiDialog(Activity activity, String[] requestPermission,
            int requestCode, QMUIDialog dialog, int clickIndex) {
        PermissionTipUtil.showSnackBar(activity, requestPermission);
        ActivityCompat.requestPermissions(activity, requestPermission, requestCode);
        dialog.dismiss();
    }

    /**
     * Rationale for several permissions with a caller-supplied message shown as is. The
     * MessageDialog branch takes its title from lib_permission_access_request, while the QMUI
     * branch sets no title.
     */
    private static void showRationaleDialogForPermissions(Activity activity, String message, String[] requestPermission,
            int requestCode, final PermissionResultListener permissionResultListener) {
        try {
            if (activity instanceof FragmentActivity) {
                showCustomDialogForActivity(activity,
                        activity.getResources().getString(R.string.lib_permission_access_request), message,
                        false, "去申请",
                        dialog -> requestPermissionsAndDismiss(activity, requestPermission, requestCode, dialog), "取消",
                        dialog -> dismissDialogAndNotifyDeniedAll(permissionResultListener, requestPermission, dialog));
            } else {
                QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(activity)
                        .setMessage(message)
                        .addAction("取消", (actionDialog, index) -> dismissQmuiDialogAndNotifyDeniedAll(permissionResultListener, requestPermission, actionDialog, index))
                        .addAction("去申请", (actionDialog, index) -> requestPermissionsFromQmuiDialog(activity, requestPermission, requestCode, actionDialog, index)).create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (WindowManager.BadTokenException boomb) {

        }
    }

    /**
     * Shows a two-button MessageDialog; empty negativeButton text hides the second button, and a
     * null listener makes its button just dismiss.
     */
    public static void showCustomDialog(Context context, String title, CharSequence message, boolean cancel,
            String positiveButton, MessageDialog.ButtonClickListener positiveListener,
            String negativeButton, MessageDialog.ButtonClickListener negativeListener) {
        MessageDialog.newInstance()
                .setTitle(title)
                .setMsg(message)
                .setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, negativeListener)
                .setCancel(cancel)
                .show();
    }

    /**
     * Everything, including the finishing check, runs on the UI thread inside
     * showNoPermissionDialogByCode.
     */
    public static void showNoPermissionHintDialog(@NonNull Activity activity, String permission, int requestCode,
            final PermissionResultListener permissionResultListener) {
        activity.runOnUiThread(() -> showNoPermissionDialogByCode(requestCode, activity, permissionResultListener, permission));
    }

    /**
     * Single-permission rationale entry: the finishing check runs on the calling thread before
     * posting, and the message is chosen later from the permission name.
     */
    public static void showRequestPermissionRationaleDialog(Activity activity, String forRequestPermission,
            int requestCode, final PermissionResultListener permissionResultListener) {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(() ->
                    showRationaleForPermission(forRequestPermission, activity, requestCode, permissionResultListener));
        }
    }

    /**
     * Requests before dismissing; unlike the array form, no snackbar is shown.
     */
    private static void requestPermissionAndDismiss(Activity activity, String requestPermission,
            int requestCode, BaseDialog dialog) {
        ActivityCompat.requestPermissions(activity, new String[]{requestPermission}, requestCode);
        dialog.dismiss();
    }

    /**
     * Same steps as dismissDialogAndNotifyDenied, used by the single-permission rationale cancel
     * button.
     */
    private static void dismissDialogAndNotifyDeniedFromRationale(final PermissionResultListener permissionResultListener,
            String requestPermission, BaseDialog dialog) {
        dialog.dismiss();
        if (permissionResultListener != null) {
            permissionResultListener.onUserCancelPermission(requestPermission);
        }
    }

    private static void dismissQmuiDialogAndNotifyDeniedFromRationale(final PermissionResultListener permissionResultListener,
            String requestPermission, QMUIDialog dialog, int which) {
        dialog.dismiss();
        if (permissionResultListener != null) {
            permissionResultListener.onUserCancelPermission(requestPermission);
        }
    }

    private static void requestPermissionFromQmuiDialog(Activity activity, String requestPermission,
            int requestCode, QMUIDialog dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{requestPermission}, requestCode);
        dialog.dismiss();
    }

    /**
     * forRequestPermission must not be null, because equals is called on it. Both storage
     * permissions share lib_permission_save_file_hint; any permission not listed,
     * ACCESS_FINE_LOCATION for example, falls back to lib_permission_hint.
     */
    private static void showRationaleForPermission(String forRequestPermission, Activity activity, int requestCode,
            final PermissionResultListener permissionResultListener) {
        int messageResId = R.string.lib_permission_hint;
        if (forRequestPermission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                forRequestPermission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) { //存储
            messageResId = R.string.lib_permission_save_file_hint;
        } else if (forRequestPermission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) { //定位
            messageResId = R.string.lib_permission_location_hint;
        } else if (forRequestPermission.equals(Manifest.permission.CAMERA)) { // 拍照
            messageResId = R.string.lib_permission_take_photo_save_hint;
        } else if (forRequestPermission.equals(Manifest.permission.CALL_PHONE)) { //拨打电话
            messageResId = R.string.lib_permission_call_phone_hint;
        }
        try {
            if (activity instanceof FragmentActivity) {
                showCustomDialogForActivity(activity,
                        activity.getResources().getString(R.string.lib_permission_access_request),
                        activity.getResources().getString(messageResId), false, "允许",
                        dialog -> {
                            requestPermissionAndDismiss(activity, forRequestPermission, requestCode, dialog);
                        },
                        "取消",
                        dialog -> {
                            dismissDialogAndNotifyDeniedFromRationale(permissionResultListener, forRequestPermission, dialog);
                        });
            } else {
                // The QMUI builder takes the title and message as resource ids here, while the
                // MessageDialog branch resolves them to strings first.
                QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(activity)
                        .setTitle(R.string.lib_permission_access_request)
                        .setMessage(messageResId)
                        .addAction("取消", (dialog1, index) -> dismissQmuiDialogAndNotifyDeniedFromRationale(permissionResultListener, forRequestPermission, dialog1, index))
                        .addAction("允许", (dialog1, index) -> requestPermissionFromQmuiDialog(activity, forRequestPermission, requestCode, dialog1, index)).create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } catch (WindowManager.BadTokenException boomb) {

        }
    }

    /**
     * Shows the PermissionTipUtil snackbar for the array, then sends the system request with the
     * caller's code, then dismisses; the grant result goes to the activity's
     * onRequestPermissionsResult, not to any listener here.
     */
    private static void requestPermissionsAndDismiss(Activity activity, String[] requestPermission,
            int requestCode, BaseDialog dialog) {
        PermissionTipUtil.showSnackBar(activity, requestPermission);
        ActivityCompat.requestPermissions(activity, requestPermission, requestCode);
        dialog.dismiss();
    }

    /**
     * Used by the multi-permission rationale cancel button; the listener receives the whole array.
     */
    private static void dismissDialogAndNotifyDeniedAll(final PermissionResultListener permissionResultListener,
            String[] requestPermissions, BaseDialog dialog) {
        dialog.dismiss();
        if (permissionResultListener != null) {
            permissionResultListener.onUserCancelPermission(requestPermissions);
        }
    }

    /**
     * 展示权限未开启提示对话框
     *
     * @param activity
     * @param requestCode 请求码
     */
    public static void showNoPermissionHintDialog(@NonNull Activity activity, int requestCode,
            String permission, PermissionsCallback requestCallback) {
        // 如果没有传permission，就设置个默认值给他
        if (TextUtils.isEmpty(permission)) {
            // Example: requestCode 5 with an empty permission becomes CAMERA, and
            // showNoPermissionDialogByCode then shows cameraOrStorageMessage; an unknown code
            // leaves the permission as it was.
            switch (requestCode) {
                case 4:
                case 5:
                    permission = Manifest.permission.CAMERA;
                    break;
                case 6:
                    permission = Manifest.permission.ACCESS_COARSE_LOCATION;
                    break;
                case 7:
                case 8:
                case 10:
                case 11:
                    permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    break;
                case 9:
                    permission = Manifest.permission.CALL_PHONE;
                    break;
                default:
                    break;
            }
        }
        // Adapts PermissionsCallback to PermissionResultListener: a confirm click becomes
        // permissionsDenied with the original request code. onHasPermission does nothing, and no
        // path in this class calls it.
        showNoPermissionHintDialog(activity, permission, requestCode,
                new PermissionResultListener() {
                    @Override
                    public void onUserCancelPermission(String... permissions) {
                        if (requestCallback != null) {
                            requestCallback.permissionsDenied(requestCode, permissions);
                        }
                    }

                    @Override
                    public void onHasPermission() {

                    }
                });
    }


    /**
     * 显示申请权限说明对话框
     *
     * @param activity
     * @param requestPermissions
     * @param requestCode
     * @param message
     */
    public static void showRequestPermissionRationaleDialog(Activity activity, String[] requestPermissions,
            int requestCode, String message, final PermissionResultListener permissionResultListener) {
        // Checks the activity state before posting; the dialog is then built on the UI thread,
        // where a BadTokenException is caught and the dialog is skipped.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.runOnUiThread(() ->
                    showRationaleDialogForPermissions(activity, message, requestPermissions, requestCode, permissionResultListener));
        }
    }

}
