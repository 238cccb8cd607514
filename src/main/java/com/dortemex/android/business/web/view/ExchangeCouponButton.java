/*
 * A floating button added straight to the activity's window manager, which the user can tap or
 * drag. Construction inflates the layout, adds the window 10dp and 80dp from the top-left and
 * hides it. show and hide only switch visibility, and destory removes the window. onTouchEvent
 * tells a tap from a drag by a movement threshold, moves the window while dragging and snaps it to
 * the nearer side edge on release.
 */
package com.dortemex.android.business.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.lib.util.DensityUtils2;

/**
 * 可拖动的兑换优惠券按钮
 */
public class ExchangeCouponButton extends RelativeLayout {

    /**
     * Latest touch position in screen coordinates, updated on every event.
     */
    private float rawX;
    private float rawY;
    // 按下时，在View里的x，y坐标
    private float downX;
    private float downY;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private Activity activity;
    private int buttonSize;
    private int screenHeight;
    private int screenWidth;
    // 标记是否正在拖动View
    private boolean dragging;

    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_TOP = 3;
    private static final int EDGE_BOTTOM = 4;

    public interface ExchangeClickListener {
        void OnClickExchangeCoupons();
    }

    /**
     * Called on a tap without a null check, so the listener given to the constructor must not be
     * null.
     */
    private ExchangeClickListener exchangeClickListener;

    public ExchangeCouponButton(Activity activity, ExchangeClickListener listener) {
        super(activity);
        this.activity = activity;
        exchangeClickListener = listener;
        LayoutInflater.from(activity).inflate(R.layout.layout_exchange_gift, this);
        initWindow();
    }

    /**
     * 松手靠边
     */
    private void snapToEdge() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Compares the left edge with the x that would centre the button. With a 1080-px screen
        // and a 240-px button that x is 420, so a left edge of 400 snaps left and 500 snaps right.
        // Only x changes; y stays where the button was dropped.
        if (location[0] < screenWidth / 2 - getWidth() / 2) {
            //左边
            moveToEdge(EDGE_LEFT);
        } else {
            //右边
            moveToEdge(EDGE_RIGHT);
        }
    }


    private void initWindow() {
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        buttonSize = DensityUtils2.dip2px(80);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams = new WindowManager.LayoutParams();
        // Left-top gravity makes x and y offsets from the top-left corner. The not-focusable flag
        // lets key input go to the windows behind.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;//调整悬浮窗口至左上角
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.width = buttonSize;
        layoutParams.height = layoutParams.width;
        layoutParams.x = DensityUtils2.dip2px(10);
        layoutParams.y = DensityUtils2.dip2px(80);
        // The window stays attached from here until destory removes it.
        windowManager.addView(this, layoutParams);
        hide();
    }

    private void updateDragPosition() {
        // 根据手指坐标，设置窗口随手指移动
        layoutParams.x = (int) (rawX - downX);
        // Subtracting the touch offset inside the view keeps the grab point under the finger. The
        // window is also lifted by a 25th of the screen height, about 93 px on a 2340-px screen.
        layoutParams.y = (int) (rawY - downY-screenHeight/25);
        windowManager.updateViewLayout(ExchangeCouponButton.this, layoutParams);
    }

    private void moveToEdge(int edge){
        switch (edge) {
            case EDGE_LEFT:
                layoutParams.x = DensityUtils2.dip2px(10);
                break;
            case EDGE_RIGHT:
                // Leaves a 10dp right margin. At 3 px per dp on a 1080-px screen, x = 1080 - 240 -
                // 30 = 810.
                layoutParams.x = screenWidth - buttonSize-DensityUtils2.dip2px(10);
                break;
            case EDGE_TOP:
                layoutParams.y = DensityUtils2.dip2px(80);;
                break;
            case EDGE_BOTTOM:
                layoutParams.y = screenHeight - buttonSize-DensityUtils2.dip2px(80);
                break;
        }
        windowManager.updateViewLayout(this,layoutParams);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        rawX = event.getRawX();
        rawY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // 正在拖动时，更新窗口位置
                    updateDragPosition();
                } else {
                    // 之前按下的位置和现在移动的位置的距离
                    float deltaX = downX - event.getX();
                    float deltaY = downY - event.getY();
                    // A drag starts only once the finger moves more than a third of the button
                    // size from the down point on either axis, which is 80 px for a 240-px button.
                    // Smaller moves still count as a tap on release.
                    if (Math.abs(deltaX) > buttonSize / 3 || Math.abs(deltaY) > buttonSize / 3) {
                        // 手指移动的距离大于按钮尺寸的三分之一时，确定进入拖动状态
                        dragging = true;
                        updateDragPosition();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // 松手完成拖拽时靠边
                    snapToEdge();
                } else {
                    exchangeClickListener.OnClickExchangeCoupons();
                }
                dragging = false;
                downY = 0;
                downX = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still snaps to an edge. A cancelled tap fires nothing.
                if (dragging) {
                    snapToEdge();
                }
                dragging = false;
                downY = 0;
                downX = 0;
                break;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    /**
     * 显示按钮
     *
     */
    public void show() {
        if (isShown()) return;
        setVisibility(VISIBLE);
    }

    /**
     * 销毁窗口
     */
    public void destory() {
        hide();
        windowManager.removeViewImmediate(this);
    }

    public void hide() {
        setVisibility(GONE);
    }

}
