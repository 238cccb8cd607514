/*
 * Shows an indefinite Snackbar near the top of an activity explaining why permissions are
 * requested. The explanation is skipped for any permission whose MmkvStore flag is already set.
 * showSnackBar runs only while showEnabled is true and drops permissions already flagged, using
 * keys made from permissionPrefix plus the name. It then uses the supplied tip or builds one with
 * buildPermissionTip, inflates and shows the layout, and flags the requested permissions. The
 * shown bar is kept in a static field so dismissSnackBar can close it later.
 */
package permission2;

import android.Manifest;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.dortemex.android.lib.permission.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import logging.Logger2;

public class PermissionTipUtil {

    /**
     * Inserted into the built tip between the list of functions and the list of requested actions.
     */
    public static String merchantName = "示例应用";//提示文案中的应用名称

    /**
     * Defaults to false, and showSnackBar returns at once while it is false, so no tip appears
     * until other code sets it true.
     */
    public static boolean showEnabled = false;//是否显示权限说明提示框
    /**
     * Each successful show overwrites this reference, so dismissSnackBar acts only on the most
     * recently created bar.
     */
    private static Snackbar snackBar;
    /**
     * Prefixed to the permission name to form the MmkvStore key, e.g. the prefix followed by
     * android.permission.CAMERA for the camera permission.
     */
    private static final String permissionPrefix = "TUHU_MERCHANT_PERMISSION_";

    /**
     * 生成权限提示
     */
    private static String buildPermissionTip(String[] permissions) {
        // Sets collapse duplicate labels, so coarse and fine location together yield a single
        // location entry. Because they are HashSets, the joined labels can appear in any order.
        StringBuilder tip = new StringBuilder();
        Set<String> functions = new HashSet<>();
        Set<String> actions = new HashSet<>();
        if (ObjectUtil.checkNotNull(permissions)) {
            for (String item : permissions) {
                // Entries failing checkNotNull are skipped; a null string reaching the switch
                // would throw NullPointerException.
                if (!ObjectUtil.checkNotNull(item)) {
                    continue;
                }
                switch (item) {
                    case Manifest.permission.ACCESS_COARSE_LOCATION:
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        functions.add("获取定位");
                        actions.add("获取定位");
                        break;
                    case Manifest.permission.CAMERA:
                        functions.add("扫码、拍照、拍摄视频");
                        actions.add("相机");
                        break;
                    case Manifest.permission.RECORD_AUDIO:
                        functions.add("录音");
                        actions.add("录音");
                        break;
                    case Manifest.permission.BODY_SENSORS:
                        functions.add("传感器相关功能");
                        actions.add("获取传感器");
                        break;
                    case Manifest.permission.READ_CALENDAR:
                        functions.add("日历相关功能");
                        actions.add("访问日历");
                        break;
                    case Manifest.permission.WRITE_CALENDAR:
                        functions.add("日历相关功能");
                        actions.add("修改日历");
                        break;
                    case Manifest.permission.READ_PHONE_STATE:
                        functions.add("读取手机状态");
                        actions.add("读取手机状态");
                        break;
                    case Manifest.permission.READ_EXTERNAL_STORAGE:
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        functions.add("保存图片或文件");
                        actions.add("读写存储空间");
                        break;
                    case Manifest.permission.CALL_PHONE:
                        functions.add("拨打电话");
                        actions.add("拨打电话");
                        break;
                    // Permissions not listed add no label, so an input made only of such
                    // permissions leaves both sets empty.
                    default:
                        // nothing
                        break;
                }
            }
        }
        StringBuilder permissionFunctions = new StringBuilder();
        StringBuilder permissionActions = new StringBuilder();
        if (ObjectUtil.checkNotNull(functions) && ObjectUtil.checkNotNull(actions)) {
            // 添加功能
            for (String item : functions) {
                if (!ObjectUtil.checkNotNull(item)) {
                    continue;
                }
                permissionFunctions.append(item);
                permissionFunctions.append("、");
            }
            if (ObjectUtil.checkNotNull(permissionFunctions)) {
                // Removes the trailing separator added after the last label, turning A、B、 into
                // A、B.
                permissionFunctions.delete(permissionFunctions.length() - 1, permissionFunctions.length());
            }
            // 添加行为
            for (String item : actions) {
                if (!ObjectUtil.checkNotNull(item)) {
                    continue;
                }
                permissionActions.append(item);
                permissionActions.append("、");
            }
            if (ObjectUtil.checkNotNull(permissionActions)) {
                // Same trim for the action labels.
                permissionActions.delete(permissionActions.length() - 1, permissionActions.length());
            }
            // With only CAMERA requested, the result reads
            // 为确保你能使用扫码、拍照、拍摄视频等功能，merchantName需要申请相机权限, followed by the fixed closing sentence.
            tip.append("为确保你能使用");
            tip.append(permissionFunctions);
            tip.append("等功能，");
            tip.append(merchantName);
            tip.append("需要申请");
            tip.append(permissionActions);
            tip.append("权限。允许后，你可以随时通过手机系统设置对授权进行管理");
        }
        return tip.toString();
    }

    /**
     * 过滤出尚未显示过说明提示的权限
     *
     * @param permissions 原始需要申请的权限
     * @return 需要申请的权限
     */
    private static String[] filterNewPermissions(Activity activity, String[] permissions) {
        List<String> list = new ArrayList<>();
        if (ObjectUtil.checkNotNull(permissions)) {
            for (String item : permissions) {
                // A missing key reads as false, so a permission never flagged is kept.
                boolean hasPermission = MmkvStore.getBoolean(activity, permissionPrefix + item, false, MmkvStore.defaultStoreId);
                if (!hasPermission) {
                    list.add(item);
                }
            }
        }
        // An empty array, not null, is returned when the input is null or every permission is
        // already flagged.
        return  list.toArray(new String[0]);
    }

    /**
     * 记录已显示说明提示的权限
     *
     * @param activity    上下文
     * @param permissions 已显示说明提示的权限
     */
    private static void markPermissionsShown(Activity activity, String[] permissions) {
        if (ObjectUtil.checkNotNull(permissions)) {
            for (String permission : permissions) {
                // Flags every permission passed in, including ones buildPermissionTip has no label
                // for.
                MmkvStore.setBoolean(activity, permissionPrefix + permission, true, MmkvStore.defaultStoreId);
            }
        }
    }

    /**
     * 关闭提示框
     */
    public static void dismissSnackBar() {
        if (snackBar != null) {
            snackBar.dismiss();
            // Clearing the reference makes repeated dismiss calls do nothing.
            snackBar = null;
        }
    }

    /**
     * 权限申请提示框
     *
     * @param activity    上下文
     * @param permissions 权限
     */
    public static void showSnackBar(Activity activity, String[] permissions) {
        showSnackBar(activity, permissions, null);
    }

    public static void showSnackBar(Activity activity, String msg) {
        // Passes null permissions, so a text-only tip never writes any MmkvStore flag.
        showSnackBar(activity, null, msg);
    }

    /**
     * 权限申请提示框
     *
     * @param activity    上下文
     * @param permissions 权限
     * @param tip         提示文案
     */
    public static void showSnackBar(Activity activity, String[] permissions, String tip) {
        // Any exception inside is caught and logged below, so callers never see a failure from
        // showing the tip.
        try {
            Logger2.e("PermissionTipUtil - showSnackBar - 顶部权限说明提示 是否显示：" + showEnabled);
            if (!showEnabled) {
                return;
            }
            if (activity == null) {
                Logger2.e("PermissionTipUtil - showSnackBar - activity为空");
                return;
            }
            String[] newPermissions = filterNewPermissions(activity, permissions);
            if (ObjectUtil.checkNull(newPermissions)) {
                Logger2.e("PermissionTipUtil - 需要申请的权限之前都申请过，每个权限只对应显示一次说明提示");
                return;
            }
            // The empty message and LENGTH_INDEFINITE keep the bar visible, showing only the
            // inflated view, until dismissSnackBar is called.
            snackBar = Snackbar.make(activity.findViewById(android.R.id.content), "", BaseTransientBottomBar.LENGTH_INDEFINITE);
            // A transparent background and 16dp side padding leave only the inflated tip view
            // visible.
            snackBar.getView().setBackgroundColor(ColorPalette.getInstance().getTransparent());
            snackBar.getView().setPadding(DensityUtils2.dp2px(16f), 0, DensityUtils2.dp2px(16f), 0);
            Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackBar.getView();
            View tipView = LayoutInflater.from(activity).inflate(R.layout.lib_permission_layout_snackbar_tip, null);
            THTextView snackBarTextView = tipView.findViewById(R.id.tv_lplst_text);
            // A supplied tip wins; otherwise the text is built from newPermissions only, so
            // permissions already flagged are left out of the wording.
            if (!ObjectUtil.checkNotNull(tip)) {
                tip = buildPermissionTip(newPermissions);
            }
            if (ObjectUtil.checkNull(tip)) {
                Logger2.e("PermissionTipUtil - showSnackBar - 提示文案为空，不显示权限说明提示框");
                return;
            }
            snackBarTextView.setText(tip);
            // The cast expects the Snackbar to sit in a FrameLayout; a ClassCastException here
            // lands in the catch, and nothing is shown.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Puts the bar 12dp below the status bar height that ScreenUtils2.getStatusHeight
            // reports.
            params.topMargin = ScreenUtils2.getStatusHeight(activity) + DensityUtils2.dp2px(12f);
            layout.setLayoutParams(params);
            layout.addView(tipView);
            snackBar.show();
            // Runs only after show returns, and it flags the full permissions array, not just
            // newPermissions; every early return above leaves all flags unset.
            markPermissionsShown(activity, permissions);
        } catch (Exception e) {
            // The stack trace and the message are both logged, and the method then returns
            // normally.
            e.printStackTrace();
            Logger2.e("PermissionTipUtil - showSnackBar - 权限申请提示显示失败 - " + e.getMessage());
        }
    }
}
