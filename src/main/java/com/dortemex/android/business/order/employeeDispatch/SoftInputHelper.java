/*
 * Tracks the soft keyboard by watching layout changes on an anchor's root view and comparing the
 * root height with the window's visible frame. attachSoftInput stores the anchor and listener and
 * registers the layout listener. On each layout pass the helper decides whether the navigation bar
 * is showing, derives the keyboard height, and notifies the listener only when visibility flips or
 * the height changes while the keyboard is shown. The static helpers show or hide the keyboard for
 * a view, and the two instance query methods compute the same kind of gap directly from a given
 * view.
 */
package com.dortemex.android.business.order.employeeDispatch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘状态监听
 */
public class SoftInputHelper {

    /**
     * Last positive keyboard height seen; it is not reset when the keyboard hides, so showing it
     * again at the same height does not count as a height change.
     */
    private int keyboardHeight = 0;
    private boolean heightChanged = false;
    private boolean navBarVisible = false;
    private int navBarHeight;
    /**
     * Visibility reported in the previous callback, used to send only transitions.
     */
    private boolean wasKeyboardShown = false;

    /**
     * 获取导航栏高度
     *
     * @return 导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        // A null context yields 0, which also makes a gap of 0 count as "nav bar visible" in the
        // layout listener.
        if (context == null) return 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    public interface KeyboardChangeListener {
        void onChanged(boolean shown, int keyboardHeight, int editBottom);
    }

    private View anchorView;
    private KeyboardChangeListener dialog;

    public SoftInputHelper() {

    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.
                        INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public void attachSoftInput(final View anchor, KeyboardChangeListener dialog) {
        if (anchor == null || dialog == null)
            return;

        final View rootView = anchor.getRootView();
        if (rootView == null)
            return;
        navBarHeight = getNavigationBarHeight(anchor.getContext());
        this.anchorView = anchor;
        this.dialog = dialog;

        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int h = rootView.getHeight();
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // The visibility flag changes only when the gap is exactly the bar height or
                // exactly zero; any other gap, such as keyboard plus bar, keeps the previous
                // value.
                if ((h - r.bottom) == navBarHeight) {
                    navBarVisible = true;
                } else if ((h - r.bottom) == 0) {
                    navBarVisible = false;
                }
                // Take root height 2340, nav bar 126 visible and visible bottom 1400. Then usableHeight is
                // 2214 and the keyboard height is 814.
                int usableHeight = h - (navBarVisible ? navBarHeight : 0);
                //计算出软键盘的高度
                int keyboardHeight = usableHeight - r.bottom;
                boolean isBottomShow = false;
                if (keyboardHeight > 0) {
                    isBottomShow = true;
                    if (SoftInputHelper.this.keyboardHeight != keyboardHeight) {//记录键盘高度是否发生变化
                        SoftInputHelper.this.heightChanged = true;
                        SoftInputHelper.this.keyboardHeight = keyboardHeight;
                    } else {
                        SoftInputHelper.this.heightChanged = false;
                    }
                } else {
                    // A negative result, for example when the visible frame extends below
                    // usableHeight, is clamped so listeners never get a negative height.
                    keyboardHeight = 0;
                }
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                //键盘可见性变化 或者 键盘可见但高度发生了变化时，通知回调
                if (wasKeyboardShown != isBottomShow || (isBottomShow && heightChanged)) {
                    if (dialog != null) {
                        // The last argument is the anchor's bottom on screen minus the visible
                        // bottom, i.e. how far the keyboard covers it: anchor top 1300 and height
                        // 200 against a visible bottom of 1400 gives 100, while a negative value
                        // means it is still uncovered.
                        dialog.onChanged(isBottomShow, keyboardHeight, location[1] + anchor.getHeight() - r.bottom);
                    }
                    // Updated only when a callback is sent, so later passes compare against the
                    // last reported state.
                    SoftInputHelper.this.wasKeyboardShown = isBottomShow;
                }
            }
        });
    }

    /**
     * 监听到键盘变化后计算键盘高度
     *
     * @param contentView contentView
     * @return 返回键盘高度
     */
    public int getKeyBoardHeight(View contentView) {
        // Unlike the layout listener, this ignores the navigation bar and uses the view's bottom
        // relative to its parent, so a visible bar adds its height to the result.
        Rect r = new Rect();
        //获取当前界面可视部分
        contentView.getWindowVisibleDisplayFrame(r);
        //获取视图底部位置
        int screenHeight = contentView.getBottom();
        //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
        return screenHeight - r.bottom;
    }

    /**
     * 判断键盘是否显示
     */
    public boolean isKeyboardShown(View contentView) {
        Resources resources = contentView.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        int height = getKeyBoardHeight(contentView);
        // The threshold scales with density: at density 3.0 the gap must exceed 300 pixels to
        // count as shown.
        if (height > 100 * density) {
            //大于100dp视为键盘弹起
            return true;
        }
        return false;
    }
}
