/*
 * Static helpers for Android screens: activity transition animations, fade and swap animations on
 * views, soft keyboard hiding, width sizing, clipboard copy, single-colour state lists and
 * phone-number masking. Each activity-transition method first looks at the class loader of the
 * passed object's class. When that loader is the one named by pluginClassLoaderName, the method
 * does nothing. Otherwise it applies its enter/exit animation pair to the parent activity if there
 * is one, else to the activity itself. Exceptions in these methods are printed and swallowed, so
 * callers get no failure signal.
 */
package com.dortemex.android.lib.util.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.R;
import com.dortemex.android.lib.util.ScreenUtils2;

public class UiHelper {
    /**
     * This fully qualified name is compared with the runtime class name of the caller's class
     * loader. A match means the caller came from that loader, and every transition or swap helper
     * below then skips its animation.
     */
    private static final String pluginClassLoaderName = "com.qihoo360.replugin.PluginDexClassLoader";

    /**
     * 淡出动画
     */
    public static void HideAnimation(View view){
        int length = 200;
        // Fades the view from half opacity down to 0.1 over 200 ms. Only the animation is attached
        // here; the view's visibility is left unchanged.
        Animation animation = new AlphaAnimation(0.5F,
                0.1F);
        animation.setDuration(length);
        view.setAnimation(animation);
    }
    /**
     * 淡入动画
     */
    public static void ShowAnimation(View view){
        int length = 300;
        // The mirror fade runs from 0.1 up to full opacity and takes 300 ms, 100 ms longer than
        // HideAnimation.
        Animation animation = new AlphaAnimation(0.1F,
                1.0F);
        animation.setDuration(length);
        view.setAnimation(animation);
    }
    /**
     * 从左到右显示finish，透明效果
     */
    public static void finishTransparent(Activity context) {
        try {
            // The null check comes first because getClassLoader returns null for classes from the
            // bootstrap loader. Without it, the following getClass call would throw.
            if (context.getClass().getClassLoader() != null && !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                    pluginClassLoaderName)) {
                // An activity embedded in a parent activity has a non-null getParent, and the
                // transition is set on the parent instead. overridePendingTransition only affects
                // the start or finish call that has just been made, so invoke this right after
                // finish().
                if (context.getParent() != null) {
                    context.getParent()
                            .overridePendingTransition(R.anim.lib_util_midlib_push_left_in,
                                    R.anim.lib_util_midlib_push_right_out);
                } else {
                    context.overridePendingTransition(R.anim.lib_util_midlib_push_left_in,
                            R.anim.lib_util_midlib_push_right_out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从右到左显示Activity，透明效果
     */
    public static void openTransparent(Activity context) {
        try {
            if (context.getClass().getClassLoader() != null && !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                    pluginClassLoaderName)) {
                // The first resource is the entering activity's animation and the second is the
                // leaving one's. Here the new page enters from the right and the old page leaves
                // to the left, the reverse of finishTransparent.
                if (context.getParent() != null) {
                    context.getParent()
                            .overridePendingTransition(R.anim.lib_util_midlib_push_right_in,
                                    R.anim.lib_util_midlib_push_left_out);
                } else {
                    context.overridePendingTransition(R.anim.lib_util_midlib_push_right_in,
                            R.anim.lib_util_midlib_push_left_out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从下到上显示Activity，透明效果
     */
    public static void openFromBottomTransparent(Activity context) {
        try {
            if (context.getClass().getClassLoader() != null && !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                    pluginClassLoaderName)) {
                // Enter and exit both follow a bottom-to-top motion: the new page comes in from
                // the bottom while the old one goes out at the top.
                if (context.getParent() != null) {
                    context.getParent()
                            .overridePendingTransition(R.anim.lib_util_activity_bottom_in,
                                    R.anim.lib_util_activity_top_out);
                } else {
                    context.overridePendingTransition(R.anim.lib_util_activity_bottom_in,
                            R.anim.lib_util_activity_top_out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从下到上finish，透明效果
     */
    public static void finishFromBottomTransparent2(Activity context) {
        try {
            if (context.getClass().getClassLoader() != null &&
                    !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                            pluginClassLoaderName)) {
                // Same parent-or-self rule as the other transition helpers, with the
                // slide-from-bottom / slide-to-top pair.
                if (context.getParent() != null) {
                    context.getParent()
                            .overridePendingTransition(R.anim.lib_util_slide_in_from_bottom,
                                    R.anim.lib_util_slide_out_to_top);
                } else {
                    context.overridePendingTransition(R.anim.lib_util_slide_in_from_bottom,
                            R.anim.lib_util_slide_out_to_top);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从上到下显示Activity，透明效果
     */
    public static void openFromTopTransparent(Activity context) {
        try {
            if (context.getClass().getClassLoader() != null && !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                    pluginClassLoaderName)) {
                // The entering page uses the from-top slide, paired with the same top-out exit
                // that openFromBottomTransparent uses.
                if (context.getParent() != null) {
                    context.getParent()
                            .overridePendingTransition(R.anim.lib_util_slide_in_from_top,
                                    R.anim.lib_util_activity_top_out);
                } else {
                    context.overridePendingTransition(R.anim.lib_util_slide_in_from_top,
                            R.anim.lib_util_activity_top_out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从上到下显示Activity，旧页面向下滑出，透明效果
     */
    public static void openFromTopTransparent2(Activity context) {
        try {
            if (context.getClass().getClassLoader() != null && !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                    pluginClassLoaderName)) {
                // Unlike openFromTopTransparent, the old page here slides out toward the bottom.
                if (context.getParent() != null) {
                    context.getParent()
                            .overridePendingTransition(R.anim.lib_util_slide_in_from_top,
                                    R.anim.lib_util_slide_out_to_bottom);
                } else {
                    context.overridePendingTransition(R.anim.lib_util_slide_in_from_top,
                            R.anim.lib_util_slide_out_to_bottom);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 渐变关闭Activity，透明效果
     */
    public static void alphaFinishTransparent(Activity context) {
        try {
            if (context.getClass().getClassLoader() != null && !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                    pluginClassLoaderName)) {
                // Pairs a fade-in for the incoming page with a fade-out for the closing one.
                if (context.getParent() != null) {
                    context.getParent()
                            .overridePendingTransition(R.anim.lib_util_midlib_alpha_in2,
                                    R.anim.lib_util_midlib_alpha_out);
                } else {
                    context.overridePendingTransition(R.anim.lib_util_midlib_alpha_in2,
                            R.anim.lib_util_midlib_alpha_out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 放大渐显打开Activity，透明效果
     */
    public static void alphaOpenTransparent(final Activity context) {
        try {
            if (context.getClass().getClassLoader() != null && !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                    pluginClassLoaderName)) {
                // The incoming page uses a zoom animation, while the outgoing page reuses the same
                // fade-out as alphaFinishTransparent.
                if (context.getParent() != null) {
                    context.getParent()
                            .overridePendingTransition(R.anim.lib_util_midlib_zoom_in,
                                    R.anim.lib_util_midlib_alpha_out);
                } else {
                    context.overridePendingTransition(R.anim.lib_util_midlib_zoom_in,
                            R.anim.lib_util_midlib_alpha_out);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 两个 View 左右切换效果
     */
    public static void doAnim(Context context, View listLayout, View listContainer) {
        try {
            // The plugin check uses the passed Context's class, not either view's class. A
            // plugin-loaded context therefore swaps nothing, and both views keep their current
            // visibility.
            if (context.getClass().getClassLoader() != null && !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                    pluginClassLoaderName)) {
                // listLayout is hidden and slides out to the left while listContainer is shown and
                // slides in from the right. endAnim uses the opposite directions.
                listLayout.setVisibility(View.GONE);
                Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.lib_util_midlib_push_left_out);
                listLayout.startAnimation(outAnim);

                listContainer.setVisibility(View.VISIBLE);
                Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.lib_util_midlib_push_right_in);
                listContainer.startAnimation(inAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 两个 View 左右切换效果
     */
    public static void endAnim(Context context, View listLayout, View listContainer) {
        try {
            if (context.getClass().getClassLoader() != null && !TextUtils.equals(context.getClass().getClassLoader().getClass().getName(),
                    pluginClassLoaderName)) {
                // Same two views as doAnim with reversed directions: listLayout leaves to the
                // right and listContainer enters from the left. The visibility roles are not
                // swapped, so listLayout still ends GONE.
                listLayout.setVisibility(View.GONE);
                Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.lib_util_midlib_push_right_out);
                listLayout.startAnimation(inAnim);

                listContainer.setVisibility(View.VISIBLE);
                Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.lib_util_midlib_push_left_in);
                listContainer.startAnimation(outAnim);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static NotificationManager notificationManager = null;

    /**
     * 隐藏软键盘
     */
    public static void hideInput(Context mContext, View v) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void hideInputWindow(InputMethodManager imm, Activity activity) {
        // Acts only when the input method manager reports itself active and the activity has a
        // focused view; that view's window token identifies the window to hide input for. With
        // HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays visible.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 屏幕宽度减去 parentWidth(dp) 后均分为 countLines 份，作为 view 的宽度
     */
    public static void initViewWidth(Context context, View view, int countLines, int parentWidth) {
        // The view must already have layout params, for example from being inflated inside a
        // parent; otherwise lp is null and the next line throws.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: with a 1080 px screen, parentWidth 30 dp and density 3, newWidth = 1080 − 90 =
        // 990. With countLines 3, each view gets 330 px. Integer division drops any remainder, and
        // countLines 0 throws ArithmeticException.
        int newWidth = ScreenUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context, parentWidth);
        lp.width = newWidth / countLines;
        view.setLayoutParams(lp);
    }

    /**
     * 复制完成后的提示回调
     */
    public interface ToastCallback {
        /**
         * Called after the text is on the clipboard, with the same context and msg that were
         * passed to copy.
         */
        void showToast(Context context, String message);
    }

    public static void copy(final Context con, String copy, String msg, ToastCallback callback) {
        // Only NullPointerException is caught. If callback is null, the text is still copied first
        // and the failure just skips the toast.
        try {
            ClipboardManager clipboard = (ClipboardManager) con
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // "Label" is the clip's user-visible description; only the copy string is the copied
            // content.
            ClipData clip = ClipData.newPlainText("Label", copy);
            clipboard.setPrimaryClip(clip);
            callback.showToast(con, msg);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static ColorStateList createColorStateList(String colorStr) {
        ColorStateList colorStateList;
        // Both null and "" return null rather than a state list.
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        } else {
            // parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and throws
            // IllegalArgumentException on anything it cannot parse. That exception is not caught
            // here.
            int textColor = Color.parseColor(colorStr);
            int[] colors = new int[]{textColor};
            // A single empty state set matches every view state, so the one colour applies to
            // pressed, focused and default states alike.
            int[][] states = new int[1][0];
            colorStateList = new ColorStateList(states, colors);
            return colorStateList;
        }
    }

    /**
     * Suppresses lint's missing-permission warning. The call itself is delegated unchanged.
     */
    @SuppressLint("MissingPermission")
    public static void doCall(Context con, String phone) {
        StorageUtils.doCall(con, phone);
    }

    public static String filterPhone(String phone, boolean isOwner) {
        String data = phone;
        // The number is masked only when isOwner is true; otherwise the input is returned as
        // given.
        if (isOwner) {
            data = hidePhone(data);
        }
        return data;
    }

    public static String hidePhone(String phone) {
        // When checkPhone accepts the number, characters at indexes 3 to 6 become asterisks, so
        // "13812345678" turns into "138****5678". Numbers that fail the check are returned
        // unchanged.
        if (FormatUtils.checkPhone(phone)) {
            StringBuilder sb = new StringBuilder(phone);
            return sb.replace(3, 7, "****").toString();
        }
        return phone;
    }
}
