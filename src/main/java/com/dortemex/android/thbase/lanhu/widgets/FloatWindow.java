/*
 * Draggable overlay view added directly to the WindowManager that snaps to the left or right
 * screen edge when released. The constructor inflates the subclass layout, then setProperty builds
 * the LayoutParams, docks the view on the side from getLocation, centres it vertically and adds it
 * to the window. onTouchEvent records the down point, moves the window on each move event through
 * updatePosition, and on release snaps x to 0 or the screen width. It then notifies the subclass
 * through the docked callbacks and reports a click if the gesture was short and nearly still.
 * setTouchable swaps the window flags at runtime.
 */
package com.dortemex.android.thbase.lanhu.widgets;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class FloatWindow extends FrameLayout {

    public enum Location {
        LEFT, RIGHT
    }

    private float currentY;
    private float touchOffsetY;
    private float touchOffsetX;
    protected Context context;
    protected WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private float currentRawX;
    private float upRawX;
    private float downRawX;
    private float upRawY;
    private float downRawY;
    private long downTime;
    private long upTime;

    private int statusBarHeight;
    private int screenWidth;
    private int screenHeight;

    /**
     * Used while the window accepts touches: it never takes key focus, and touches outside its
     * bounds go to the windows behind it.
     */
    private static int touchableFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

    /**
     * FLAG_NOT_TOUCHABLE lets every touch pass through to whatever lies beneath the window.
     */
    private static int untouchableFlags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

    public FloatWindow(Context context) {
        super(context);
        this.context = context;
        // getLayoutId here, and getLocation and the docked callbacks in setProperty, run before
        // the subclass constructor body, so those overrides must not rely on subclass fields.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        setProperty(context);
    }

    /**
     * Looks up the status bar dimension id by reflection on the internal dimen class and converts
     * it to pixels; returns -1 if any step throws.
     */
    public int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentRawX = event.getRawX();
        // Raw Y minus the status bar height, so the y positions computed from it are measured
        // below the status bar.
        currentY = event.getRawY() - statusBarHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Finger offsets inside the view; subtracting them later keeps the grabbed point
                // under the finger while dragging.
                touchOffsetX = event.getX();
                touchOffsetY = event.getY();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                updatePosition();
                break;

            case MotionEvent.ACTION_UP:
                upRawX = event.getRawX();
                upRawY = event.getRawY();
                // Snaps to the nearer edge using integer half-width: on a 1080 px screen the half
                // is 540, so a release at raw x 540 gives x 0 and one at 600 gives x 1080.
                layoutParams.x = currentRawX <= screenWidth / 2 ? 0 : screenWidth;
                layoutParams.y = (int) (currentY - touchOffsetY);
                if (currentRawX <= screenWidth / 2) {
                    onDockedLeft(FloatWindow.this);
                    onDockedLeftAt(FloatWindow.this, layoutParams.x, layoutParams.y);
                } else {
                    onDockedRight(this);
                    onDockedRightAt(FloatWindow.this, layoutParams.x, layoutParams.y);
                }
                windowManager.updateViewLayout(FloatWindow.this, layoutParams);
                upTime = System.currentTimeMillis();
                // A click needs under 800 ms and under 10 px of travel on each axis from the down
                // point; snapping and the layout update happen first either way.
                if (upTime - downTime < 800
                        && Math.abs(downRawX - upRawX) < 10
                        && Math.abs(downRawY - upRawY) < 10) {
                    onClicked(FloatWindow.this);
                }
                break;

            default:
                break;
        }
        return true;
    }

    private void updatePosition() {
        // Places the window so its top-left sits at the finger position minus the down offsets.
        layoutParams.x = (int) (currentRawX - touchOffsetX);
        layoutParams.y = (int) (currentY - touchOffsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

    public void setTouchable(boolean isTouchable) {
        if (isTouchable) {
            // Replaces the whole flags value instead of toggling bits, so any other flag set on
            // layoutParams is dropped.
            layoutParams.flags = touchableFlags;
        } else {
            layoutParams.flags = untouchableFlags;
        }

        windowManager.updateViewLayout(FloatWindow.this, layoutParams);
    }

    private void setProperty(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        statusBarHeight = getStatusHeight(context);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = touchableFlags;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        // The docked callbacks fire before y is assigned below, so they receive the LayoutParams
        // default y of 0.
        if (getLocation() == Location.LEFT) {
            layoutParams.x = 0;
            onDockedLeft(FloatWindow.this);
            onDockedLeftAt(FloatWindow.this, layoutParams.x, layoutParams.y);
        } else {
            layoutParams.x = screenWidth;
            onDockedRight(FloatWindow.this);
            onDockedRightAt(FloatWindow.this, layoutParams.x, layoutParams.y);
        }

        // Vertical centre below the status bar: with a 1920 px height and a 60 px status bar, y is
        // 930.
        layoutParams.y = (screenHeight - getStatusHeight(context)) / 2;

        // Adds the view only when it is not yet attached to a window.
        if (getWindowToken() == null) {
            windowManager.addView(FloatWindow.this, layoutParams);
        }
    }

    protected abstract Location getLocation();

    protected abstract void onDockedLeft(View window);

    protected abstract void onDockedRight(View window);

    protected abstract void onDockedLeftAt(View window, int x, int y);

    protected abstract void onDockedRightAt(View window, int x, int y);

    protected abstract void onClicked(View window);

    protected abstract int getLayoutId();
}
