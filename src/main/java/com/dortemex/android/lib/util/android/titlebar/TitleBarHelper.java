/*
 * Styles an activity's status bar together with a placeholder view sized to the status bar height.
 * Public methods choose a path from the text-colour choice, the API level and the ROM (Flyme or
 * MIUI, via QMUIDeviceHelper). They then call one of two private appliers: applyTitleBarColor,
 * which tints through QMUIStatusBarHelper.translucent, or applyTintedTitleBar, which tints through
 * SystemBarTintManager. The immersive and drawable methods instead lay content out under a
 * transparent status bar, so the view supplies the background. No state is kept between calls.
 */
package com.dortemex.android.lib.util.android.titlebar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.util.QMUIDeviceHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.dortemex.android.lib.util.R;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.mpos.charge.pos.view.SystemBarTintManager;

/**
 * 通过修改状态栏设置设置状态栏相关
 * <p>
 * 1、设置状态栏颜色为某种
 * 2、通过设置View来解决部分手机无法改状态栏文字颜色以及背景问题
 */
public class TitleBarHelper {

    /**
     * 设置状态栏背景颜色
     *
     * @param activity
     * @param view
     * @param colorId
     */
    private static void applyTitleBarColor(Activity activity, View view, int colorId) {
        // The view is optional, but when given it must already have layout params, since they are
        // edited in place rather than created.
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils2.getStatusHeight(activity);
            view.setLayoutParams(params);
            view.setVisibility(View.VISIBLE);
        }

        // The translucent-status flag lets the window draw beneath the status bar, where the
        // resized view sits.
        setTranslucentFlag(activity, true);
        try {
            // colorId is first tried as a colour resource; if getColor throws NotFoundException,
            // the int is passed on unchanged as an ARGB value, so callers may pass either kind.
            int color = activity.getResources().getColor(colorId);
            QMUIStatusBarHelper.translucent(activity, color);
        } catch (Resources.NotFoundException nfe) {
            // 不是颜色资源时按颜色值处理
            QMUIStatusBarHelper.translucent(activity, colorId);
        }
    }


    /**
     * @param activity
     * @param view
     * @param colorId
     */
    private static void applyTintedTitleBar(Activity activity, View view, int colorId) {
        if (view != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils2.getStatusHeight(activity);
            view.setLayoutParams(params);
            view.setVisibility(View.VISIBLE);
        }
        // Unlike applyTitleBarColor, there is no raw-colour fallback: colorId goes to
        // setStatusBarTintResource as a resource id.
        setTranslucentFlag(activity, true);
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(colorId);
    }

    /**
     * 设置 透明 标志位
     *
     * @param activity  activity
     * @param isEnabled true, 透明， false, 不透明
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentFlag(Activity activity, boolean isEnabled) {
        try {
            Window window = activity.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // OR sets only the translucent-status bit and AND with its complement clears only that
            // bit, so other flags are kept; setAttributes applies the change.
            if (isEnabled) {
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            }
            window.setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setImmersiveTitleBar(Activity activity, View titleBarView) {
        try {
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lays content out under the status bar, and
            // colour 0 makes the bar fully transparent, so the stretched title bar view shows
            // through.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            activity.getWindow().setStatusBarColor(0);
            titleBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = titleBarView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils2.getStatusHeight(activity);
            titleBarView.setLayoutParams(params);
            // This overload always asks for dark text; the three-argument overload runs the same
            // steps with the caller's choice.
            setStatusBarTextColor(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置状态栏文字颜色, 使用深色模式，或者浅色模式
     * @param activity
     * @param darkTextMode
     */
    public static void setStatusBarTextColor(Activity activity, boolean darkTextMode) {
        // true maps to setStatusBarDarkMode and false to setStatusBarLightMode; the colour methods
        // below call setStatusBarLightMode directly.
        if (darkTextMode) {
            QMUIStatusBarHelper.setStatusBarDarkMode(activity);
        } else {
            QMUIStatusBarHelper.setStatusBarLightMode(activity);
        }
    }



    /**
     * 状态栏颜色设置
     * @param activity
     * @param titleBarView
     * @param colorId
     * @param darkText    是否是深色字体
     */
    public static void setTitleBarColor(Activity activity, View titleBarView, int colorId, boolean darkText) {
        try {
            // With darkText there are three paths. On Flyme or MIUI below API 23, and on any ROM
            // from API 23 up, the caller's colour is applied, the view is painted white and light
            // mode is set. On other ROMs below API 23, lib_util_color_cc replaces the colour and
            // no text mode is set. For example, API 22 on a ROM that is neither Flyme nor MIUI
            // takes the middle path.
            if (darkText) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (QMUIDeviceHelper.isFlyme() || QMUIDeviceHelper.isMIUI())) {
                    applyTitleBarColor(activity, titleBarView, colorId);
                    titleBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.lib_util_color_white));
                    QMUIStatusBarHelper.setStatusBarLightMode(activity);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    applyTitleBarColor(activity, titleBarView, R.color.lib_util_color_cc);
                } else {
                    applyTitleBarColor(activity, titleBarView, colorId);
                    titleBarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.lib_util_color_white));
                    QMUIStatusBarHelper.setStatusBarLightMode(activity);
                }
            } else {
                // Without darkText the colour is applied on every API level and ROM, and the text
                // mode is left unchanged.
                applyTitleBarColor(activity, titleBarView, colorId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setTitleBarColorForCaptureActivity(Activity activity, View v, int colorId, boolean darkMode) {
        try {
            // This uses the same API and ROM split as setTitleBarColor, but tints through
            // SystemBarTintManager and does not paint the view white.
            if (darkMode) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (QMUIDeviceHelper.isFlyme() || QMUIDeviceHelper.isMIUI())) {
                    applyTintedTitleBar(activity, v, colorId);
                    QMUIStatusBarHelper.setStatusBarLightMode(activity);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    applyTintedTitleBar(activity, v, R.color.lib_util_color_cc);

                } else {
                    applyTintedTitleBar(activity, v, colorId);
                    QMUIStatusBarHelper.setStatusBarLightMode(activity);
                }
            } else {
                // When darkMode is false the window is left untouched, and the view, if given, is
                // taken out of layout.
                if (v != null) {
                    v.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param activity
     * @param titleBarView
     * @param drawableResId
     */
    public static void setTitleBarDrawableBg(Activity activity, View titleBarView, int drawableResId) {
        // Defaults to dark text.
        setTitleBarDrawableBg(activity, titleBarView, drawableResId, true);
    }

    /**
     * @param activity
     * @param titleBarView
     * @param drawableResId
     * @param darkText
     */
    public static void setTitleBarDrawableBg(Activity activity, View titleBarView, int drawableResId, boolean darkText) {
        // The layout is the same as in setImmersiveTitleBar, plus a drawable background, but there
        // is no try/catch, so a null view or missing layout params throws to the caller.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        activity.getWindow().getDecorView().setSystemUiVisibility(option);
        activity.getWindow().setStatusBarColor(0);
        titleBarView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = titleBarView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ScreenUtils2.getStatusHeight(activity);
        titleBarView.setLayoutParams(params);
        titleBarView.setBackgroundResource(drawableResId);
        setStatusBarTextColor(activity, darkText);
    }

    /**
     * 进入全透模式
     *
     * @param activity
     * @param titleBarView
     * @param darkText
     */
    public static void setImmersiveTitleBar(Activity activity, View titleBarView, boolean darkText) {
        try {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            activity.getWindow().setStatusBarColor(0);
            titleBarView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = titleBarView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ScreenUtils2.getStatusHeight(activity);
            titleBarView.setLayoutParams(params);
            // An exception, such as from a null titleBarView, is printed and swallowed after the
            // window flags may already have changed.
            setStatusBarTextColor(activity, darkText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
