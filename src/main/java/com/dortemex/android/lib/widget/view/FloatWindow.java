/*
 * Shows a draggable overlay view as its own application window and docks it to the left or right
 * screen edge. At construction it inflates the subclass layout, places the window at the chosen
 * edge, centers it vertically and adds it to the WindowManager. While the user drags, the window
 * follows the finger. On release it snaps to the nearer edge through the subclass dock and layout
 * hooks, and it reports a click when the gesture was short and barely moved. getLayoutId and
 * getLocation run from this constructor, before any subclass field initializers.
 */
package com.dortemex.android.lib.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Insets;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

/**
 * 悬浮窗
 */
public abstract class FloatWindow extends FrameLayout {

    public enum Location {LEFT, RIGHT}

    /**
     * Finger position inside the view at ACTION_DOWN, subtracted during a drag so the same point
     * of the view stays under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    private int screenWidth;
    private int screenHeight;
    /**
     * Raw touch Y is shifted up by this value before it is used as the window's y.
     */
    private int statusBarHeight;
    private float rawTouchX;
    private float rawTouchY;

    private WindowManager.LayoutParams layoutParams;
    protected WindowManager windowManager;

    private long downTime;
    private long upTime;
    private float downRawX;
    private float downRawY;
    private float upRawX;
    private float upRawY;

    /**
     * Touchable mode lets touches outside the window reach windows behind it; untouchable mode
     * passes every touch through and never takes focus.
     */
    private static int touchableFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
    private static int untouchableFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    protected Context context;

    /**
     * 设置布局id
     */
    protected abstract int getLayoutId();

    /**
     * 贴靠左方的布局调整
     */
    protected abstract void dockLeft(View view);

    /**
     * 贴靠左方的布局调整
     */
    protected abstract void layoutLeft(View view, int x, int y);

    /**
     * 贴靠右方的布局调整
     */
    protected abstract void dockRight(View view);

    /**
     * 贴靠右方的布局调整
     */
    protected abstract void layoutRight(View view, int x, int y);

    /**
     * 拖动后的位置处理
     */
    protected void onPositionChanged(int x, int y) {
    }

    /**
     * 设置初始化位置
     */
    protected abstract Location getLocation();

    /**
     * 点击事件
     */
    protected abstract void onClick(View view);


    public FloatWindow(Context context) {
        super(context);
        this.context = context;
        // Inflates before setProperty so the dock and layout hooks receive the view with its
        // children.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        setProperty(context);
    }

    private void updatePosition() {
        // Example: raw (500, 800), a status bar of 60 and an offset of (20, 30) give x 480 and y
        // 710.
        layoutParams.x = (int) (rawTouchX - touchOffsetX);
        layoutParams.y = (int) (rawTouchY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
        onPositionChanged(layoutParams.x, layoutParams.y);
    }

    private void setProperty(Context context) {
        // 1.得到WindowManager对象
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // Screen size is read once and later used for edge snapping.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        statusBarHeight = getStatusHeight(context);
        // 2.参数设置
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = touchableFlags;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // 初始化位置
        if (getLocation() == Location.LEFT) {
            // The hooks run before y is assigned below, so at construction they receive the
            // default y of 0.
            layoutParams.x = 0;
            dockLeft(this);
            layoutLeft(this, layoutParams.x, layoutParams.y);
        } else {
            layoutParams.x = screenWidth;
            dockRight(this);
            layoutRight(this, layoutParams.x, layoutParams.y);
        }
        // Centers vertically below the status bar: a height of 2000 and a status bar of 60 give y
        // 970.
        layoutParams.y = (screenHeight - getStatusHeight(context)) / 2;

        // 3.将自定义View添加到WindowManager中
        if (getWindowToken() == null && context instanceof Activity && !((Activity) context).isFinishing()) {
            windowManager.addView(this, layoutParams);
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public int getStatusHeight(Context context) {

        // From Android R on, reads the top inset of the status bar and display cutout; earlier
        // versions look up the internal dimension by reflection. Any exception leaves -1, which
        // becomes a default of 40 px.
        int statusHeight = -1;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics windowMetrics;
                windowMetrics = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getCurrentWindowMetrics();
                Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout());
                statusHeight = insets.top;
            } else {
                Class<?> clazz = Class.forName("com.android.internal.R$dimen");
                Object object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                statusHeight = context.getResources().getDimensionPixelSize(height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight == -1 ? 40 : statusHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before the switch, so every action sees the current finger position in window
        // coordinates.
        rawTouchX = event.getRawX();
        rawTouchY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves on every MOVE with no threshold, so even small jitter repositions the
                // window.
                updatePosition();
                break;

            case MotionEvent.ACTION_UP:
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                // Snaps by the finger's x against half the screen: with width 1080 the split is
                // 540, so a release at 500 docks left at x 0.
                layoutParams.x = rawTouchX <= screenWidth / 2 ? 0 : screenWidth;
                layoutParams.y = (int) (rawTouchY - touchOffsetY);
                if (rawTouchX <= screenWidth / 2) {
                    dockLeft(this);
                    layoutLeft(this, layoutParams.x, layoutParams.y);
                } else {
                    dockRight(this);
                    layoutRight(this, layoutParams.x, layoutParams.y);
                }
                windowManager.updateViewLayout(this, layoutParams);
                upTime = System.currentTimeMillis();
                // A click is under 800 ms and under 10 px of raw movement on each axis, e.g. down
                // at (100,200) and up at (105,207) after 300 ms; it fires after the snap.
                if (upTime - downTime < 800 && Math.abs(downRawX - upRawX) < 10 && Math.abs(downRawY - upRawY) < 10) {
                    onClick(this);
                }
                break;
            default:
                break;
        }
        // Consumes every event so the window keeps receiving the rest of each gesture.
        return true;
    }

    /**
     * 设置是否可以触摸
     */
    public void setTouchable(boolean touchable) {
        if (touchable) {
            // Replaces the whole flags value, so any other flag set on the params is dropped; the
            // view must already be attached for the update.
            layoutParams.flags = touchableFlags;
        } else {
            layoutParams.flags = untouchableFlags;
        }
        windowManager.updateViewLayout(this, layoutParams);
    }
}
