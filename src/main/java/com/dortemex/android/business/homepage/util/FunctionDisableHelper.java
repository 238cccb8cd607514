/*
 * Reads boolean flags from MmkvStore, keyed by a function's disable key with false as the default,
 * and shows a DisableFunctionDialog for that key when a flag is set. Both isFunctionDisable
 * overloads read the flag and call showFunctionDisableDialog. isOfflineFunction checks two fixed
 * keys through the two-argument overload. A single shared instance comes from a holder class on
 * the first getInstance call.
 */
package com.dortemex.android.business.homepage.util;

import android.app.Activity;

import com.dortemex.android.business.homepage.dialog.DisableFunctionDialog;
import com.dortemex.android.business.homepage.homepagev1.MainActivity;
import com.dortemex.android.business.homepage.inter.FunctionDialogDismissListener;
import com.dortemex.android.lib.util.MmkvStore;

import org.jetbrains.annotations.Nullable;

/**
 * <P> 功能可用性
 */
public class FunctionDisableHelper {

    /**
     * 获取单例
     *
     * @return FunctionDisableHelper
     */
    public static FunctionDisableHelper getInstance() {
        return FunctionDisableHelper.InstanceHolder.getInstance();
    }

    /**
     * 功能被禁用且需要提示时弹窗提示
     *
     * @param activity 当前页
     * @param key      功能禁用的key
     * @param toast    isToast
     * @return 功能被禁用且已弹窗提示时返回true
     */
    public boolean isFunctionDisable(Activity activity, String key, boolean toast) {
        // Returns true only when the flag is set and toast is true. A set flag with toast false
        // returns false and shows no dialog, so the caller sees the same result as for an enabled
        // function.
        if (MmkvStore.getBoolean(activity, key, false) && toast) {
            showFunctionDisableDialog(activity, key, null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取蓝狐是否被禁用
     *
     * @param activity 当前页
     * @return 功能是否被禁用
     */
    public boolean isOfflineFunction(Activity activity) {
        // If the first key is set, its dialog is shown and the method returns at once. The second
        // key is read only when the first is unset, so at most one dialog appears.
        if (getInstance().isFunctionDisable(activity, "is_shop_lanhu_disable_all")) {
            return true;
        }
        return getInstance().isFunctionDisable(activity, "is_shop_lanhu_disable_most");
    }

    /**
     * 单例实现类
     */
    private static class InstanceHolder {

        static FunctionDisableHelper getInstance() {
            return FunctionDisableHelper.InstanceHolder.INSTANCE;
        }

        /**
         * Created when InstanceHolder is first loaded, which the JVM does once, and thread-safely,
         * on the first getInstance call.
         */
        private static final FunctionDisableHelper INSTANCE = new FunctionDisableHelper();
    }

    /**
     * 显示功能禁用提示弹窗
     *
     * @param context            当前页
     * @param disableDialogInter 弹窗点击事件
     */
    public void showFunctionDisableDialog(Activity context, String disableTag, @Nullable FunctionDialogDismissListener disableDialogInter) {
        DisableFunctionDialog updateOrderStatusDialog = DisableFunctionDialog.newInstance(disableTag);
        // For the two named page classes, the dialog is hosted by the parent activity when that
        // parent is a MainActivity, and otherwise by the page itself. Any other class always uses
        // context directly.
        Activity activity = "com.dortemex.android.business.homepage.homepagev1.HomeIndexActivity".equals(context.getClass().getName())
                || "com.dortemex.android.business.homepage.activity.FunctionPageActivity".equals(context.getClass().getName())
                ? context.getParent() instanceof MainActivity ? context.getParent() : context : context;
        updateOrderStatusDialog.setData(activity, disableDialogInter);
        updateOrderStatusDialog.show();
        updateOrderStatusDialog.setCancelable(true);
    }

    /**
     * 获取功能是否被禁用，并且弹窗提示
     *
     * @param activity 当前页
     * @param key      功能禁用的key
     * @return 功能是否被禁用
     */
    public boolean isFunctionDisable(Activity activity, String key) {
        // Behaves like the three-argument overload with toast set to true: a set flag always shows
        // the dialog and returns true.
        if (MmkvStore.getBoolean(activity, key, false)) {
            showFunctionDisableDialog(activity, key, null);
            return true;
        } else {
            return false;
        }
    }

}
