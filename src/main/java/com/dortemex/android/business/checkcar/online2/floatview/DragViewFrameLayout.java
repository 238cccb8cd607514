/*
 * A floating panel that is added straight to the WindowManager, follows the finger while dragged
 * and, after a real drag, slides to the left or right screen edge. show() builds the window
 * parameters and adds the view, onTouchEvent tracks raw screen positions and the touch offset
 * inside the view, updatePosition turns them into window x/y, and animateToEdge animates x on
 * release. layoutParams is assigned only in show(), and both the touch path and the snap animator
 * write into it. destroy() removes the window, and dismiss() hides it first.
 */
package com.dortemex.android.business.checkcar.online2.floatview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dortemex.android.lib.util.DensityUtils2;

public class DragViewFrameLayout extends FrameLayout {

    /**
     * Obtained once in the constructor and used for every addView, updateViewLayout and removeView
     * on this view.
     */
    WindowManager windowManager;
    //上次记录的位置
    int lastRawX, lastRawY;
    /**
     * Latest raw screen position of the pointer, refreshed on every DOWN and MOVE whether or not a
     * drag was recognised; read by updatePosition and isInRightHalf.
     */
    private float rawX;
    private float rawY;

    /**
     * 是否拖动了
     */
    boolean isDragged = false;
    /**
     * 布局宽度
     */
    int viewWidth;
    /**
     * 布局高度
     */
    int viewHeight;
    /**
     * 屏幕宽度
     */
    int screenWidth;
    /**
     * 屏幕高度
     */
    int screenHeight;
    /**
     * 触摸的边界值
     */
    int touchSlop = 0;
    /**
     * Because gravity is TOP|START, x and y are the window's left and top offsets in screen
     * pixels.
     */
    WindowManager.LayoutParams layoutParams;
    //触摸的位置到view左、上边缘的距离
    private float localX;
    /**
     * Subtracting these from the raw position keeps the same point of the view under the finger,
     * e.g. raw x 500 with localX 40 gives window x 460.
     */
    public float localY;

    private ValueAnimator snapAnimator;

    /**
     * Keeps addView and removeView paired, so repeated show() or destroy() calls do nothing.
     */
    private boolean isShowing = false;

    public DragViewFrameLayout(Context context) {
        this(context, null);
    }

    public DragViewFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragViewFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Screen size is read once here and reused for clamping and snapping.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Size is captured on the first layout only; until then it is 0, so a right snap would
        // target the full screen width.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 按下时记录位置，移动时跟随手指，抬起时若拖动过则吸附到屏幕左右边缘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Records the anchor for slop detection and the touch offset inside the view used to
            // place the window.
            case MotionEvent.ACTION_DOWN: {
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();

                localY = event.getY();
                localX = event.getX();
                rawX = event.getRawX();
                rawY = event.getRawY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int dx = (int) event.getRawX() - lastRawX;
                int dy = (int) event.getRawY() - lastRawY;
                // dx/dy are measured from the DOWN position until a drag is recognised, since lastRaw
                // is only updated once dragged. The view still moves when under the slop; the flag
                // only decides whether UP snaps.
                if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    isDragged = true;
                }
                rawX = event.getRawX();
                rawY = event.getRawY();
                if (isDragged) {
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                }
                // The window follows every MOVE.
                updatePosition(false);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A tap without a drag does not snap; the flag is reset so the next gesture starts
                // clean.
                if (isDragged) {
                    animateToEdge();
                    isDragged = false;
                }
                break;
            }
        }
        // MOVE and UP reach this view only if DOWN was consumed, which View.onTouchEvent does when
        // the view is clickable.
        return super.onTouchEvent(event);
    }

    /**
     * 更新位置
     *
     * @param isMoveRight 是否移动到了右边
     */
    private void updatePosition(boolean isMoveRight) {
        //记录X,Y方向要改变的值
        int moveX = (int) (rawX - localX);
        // y is clamped to [0, screenHeight - viewHeight]; e.g. screen 2000, view 200, raw y 1950,
        // localY 20 gives 1930, clamped to 1800.
        int moveY = (int) (rawY - localY);
        // With the flag set, x jumps to 0 or screenWidth depending on which half the pointer is
        // in; x is otherwise left unclamped.
        if (isMoveRight) {
            moveX = isInRightHalf() ? screenWidth : 0;
        }
        moveY = moveY < 0 ? 0 : moveY;
        moveY = moveY > screenHeight - viewHeight ? screenHeight - viewHeight : moveY;

        layoutParams.x = moveX;
        layoutParams.y = moveY;
        windowManager.updateViewLayout(DragViewFrameLayout.this, layoutParams);
    }

    /**
     * 判断触摸点是否在屏幕右半边
     *
     * @return
     */
    boolean isInRightHalf() {
        // Integer half of the width, e.g. 1080 gives 540.
        return rawX > screenWidth / 2;
    }

    private void animateToEdge() {
        int currentX = layoutParams.x;
        int middle = screenWidth / 2;

        // The side is chosen from the window's left edge: with width 1080 and view width 200, x
        // 500 animates to 0 and x 600 animates to 880.
        if (currentX < middle) {
            snapAnimator = ValueAnimator.ofInt(currentX, 0);
        } else {
            int rightEdge = screenWidth - viewWidth;
            snapAnimator = ValueAnimator.ofInt(currentX, rightEdge);
        }

        snapAnimator.setDuration(200);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newX = (int) animation.getAnimatedValue();
                layoutParams.x = newX;
                // The view can be removed mid-animation, and updateViewLayout on a view no longer
                // in the window manager throws.
                if (isAttachedToWindow()) {
                    windowManager.updateViewLayout(DragViewFrameLayout.this, layoutParams);
                }
            }
        });

        snapAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running snap so it no longer touches a removed view.
        if (snapAnimator != null && snapAnimator.isRunning()) {
            snapAnimator.cancel();
            snapAnimator = null;
        }
    }

    /**
     * 显示悬浮窗
     */
    public void show() {
        if (!isShowing) {
            //设置悬浮球参数
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    PixelFormat.RGBA_8888);
            // Not focusable and not touch-modal, so key input and touches outside the panel go to
            // windows behind it; no-limits lets it extend past screen bounds; top-start gravity
            // makes x/y offsets from the top-left.
            layoutParams.gravity = Gravity.TOP | Gravity.START;
            // Starts 150dp left of the right edge and 60% down the screen, e.g. y 1200 on a
            // 2000-pixel-high screen.
            layoutParams.x = screenWidth - DensityUtils2.dip2px(150.0F);
            layoutParams.y = (int) (screenHeight * 0.6);
            windowManager.addView(this, layoutParams);
            isShowing = true;
        }
        // dismiss() sets GONE before removing, so the next show() must restore visibility as well
        // as re-add the view.
        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 将悬浮窗从WindowManager 中移除
     */
    public void destroy() {
        if (isShowing) {
            windowManager.removeView(this);
            isShowing = false;
        }
    }

    public void dismiss() {
        // Acts only when the panel is both added and visible: it hides it, then removes it from
        // the window.
        if (isShowing && getVisibility() == VISIBLE) {
            setVisibility(GONE);
            destroy();
        }
    }
}
