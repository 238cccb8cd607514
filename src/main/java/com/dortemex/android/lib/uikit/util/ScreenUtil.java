/*
 * Reads screen, status bar and navigation bar sizes in pixels for layout code. API 30 and later
 * use WindowMetrics and insets. Older releases use Display metrics, reflection on the internal
 * dimen class, or the system navigation_bar_height resource. The Context version of
 * getNavigationBarHeight combines getScreenHeight, getScreenContentHeight and getStatusHeight to
 * infer whether a bar is present.
 */
package com.dortemex.android.lib.uikit.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import java.lang.reflect.Field;

/**
 * <p>
 * 屏幕工具类
 *
 */
public class ScreenUtil {


  /**
   * Reports the system dimension only when navigationBarExist detects a bar from the current
   * window layout; otherwise, or for a null activity, it returns 0.
   */
  public static int getNavigationBarHeight(Activity activity) {
    if (activity != null && navigationBarExist(activity)) {
      Resources resources = activity.getResources();
      @SuppressLint({"DiscouragedApi", "InternalInsetResource"}) int identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android");
      //获取NavigationBar的高度
      return resources.getDimensionPixelSize(identifier);
    }
    return 0;
  }

  /**
   * 获取手机内容全屏幕高
   */
  public static int getScreenContentHeight(Context context) {
    // Default-display metrics give the area available to the app, which can be smaller than the
    // real panel height that getScreenHeight reports.
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    return dm.heightPixels;
  }

  /**
   * 获取手机屏幕（可能大于实际显示高）高
   */
  public static int getScreenHeight(Context context) {
    // A null context, or a null display before API 30, leaves the point at 0,0, so 0 is returned.
    Point point = new Point();
    if (context != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowMetrics metrics = wm.getMaximumWindowMetrics();
        point.x = metrics.getBounds().width();
        point.y = metrics.getBounds().height();
      } else {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        if (display != null) {
          display.getRealSize(point);
        }
      }
    }
    return point.y;
  }

  /**
   * 获取手机宽
   */
  public static int getScreenWidth(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    DisplayMetrics dm = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(dm);
    return dm.widthPixels;
  }

  /**
   * From API 30 it reads the status bar and cutout insets ignoring visibility, so a hidden status
   * bar still reports its height. Older releases read the internal dimen id by reflection. Any
   * failure gives a fixed 40 pixels that does not scale with density.
   */
  public static int getStatusHeight(Context context) {
    int statusHeight;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Insets insets = windowManager.getCurrentWindowMetrics().getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout());
        statusHeight = insets.top;
      } else {
        Class<?> c = Class.forName("com.android.internal.R$dimen");
        Object obj = c.newInstance();
        Field field = c.getField("status_bar_height");
        int x = Integer.parseInt(field.get(obj).toString());
        statusHeight = context.getResources().getDimensionPixelSize(x);
      }
    } catch (Exception e1) {
      statusHeight = 40;
      e1.printStackTrace();
    }
    return statusHeight;
  }

  /**
   * In landscape the bar usually sits at the side, so content width is compared with the real
   * screen width. In portrait the visible frame bottom is compared with the real height; for
   * example, a bottom of 2274 on a 2400-pixel screen means a bar exists.
   */
  public static boolean navigationBarExist(Activity activity) {
    if (activity != null) {
      WindowManager windowManager = activity.getWindow().getWindowManager();
      Display display = windowManager.getDefaultDisplay();
      Point point = new Point();
      display.getRealSize(point);
      View decorView = activity.getWindow().getDecorView();
      Configuration conf = activity.getResources().getConfiguration();
      if (Configuration.ORIENTATION_LANDSCAPE == conf.orientation) {
        View contentView = decorView.findViewById(android.R.id.content);
        //比较contentView的宽度和整体屏幕宽度来判断
        return point.x != contentView.getWidth();
      } else {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        //如果有NavigationBar rect.bottom < screenRealSize.getHeight()
        return rect.bottom != point.y;
      }
    }
    return false;
  }

  //获取虚拟按键栏高度
  public static int getNavigationBarHeight(Context context) {
    int navigationBarHeight = 0;
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
        Insets insets = metrics.getWindowInsets().getInsets(WindowInsets.Type.navigationBars());
        navigationBarHeight = insets.bottom;
      } else {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
            "dimen", "android");
        //获取NavigationBar的高度
        boolean hasNav = (getScreenHeight(context) - getScreenContentHeight(context) - getStatusHeight(context)) > 0;
        // Calls each size getter a second time just to log the values that fed hasNav.
        Log.e("THUiKitScreenUtil", "THUiKitScreenUtil - getScreenHeight(context) = " + getScreenHeight(context) + ", getScreenContentHeight(context) = " + getScreenContentHeight(context) + ", getStatusHeight(context) = " + getStatusHeight(context));
        if (resourceId > 0 && hasNav) {
          navigationBarHeight = resources.getDimensionPixelSize(resourceId);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return navigationBarHeight;
  }

}
