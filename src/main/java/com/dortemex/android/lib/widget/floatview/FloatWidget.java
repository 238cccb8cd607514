package com.dortemex.android.lib.widget.floatview;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * 挂在 Activity 窗口上的悬浮控件。子类给出内容 View、窗口大小与初始位置，并接收数据；
 * {@link #create()} 显示，{@link #destroy()} 移除。可拖动，松手后可贴到左右边。
 *
 * @param <T> {@link #applyData(Object)} 接收的数据类型
 */
public abstract class FloatWidget<T> {

    private final Activity activity;
    private final WindowManager windowManager;
    private View contentView;
    private WindowManager.LayoutParams layoutParams;
    private int[] windowSize = new int[]{0, 0};
    private boolean draggable = true;
    private boolean keepSide = false;
    private boolean attached;
    private View.OnClickListener onClickListener;

    public FloatWidget(Activity activity) {
        this.activity = activity;
        this.windowManager = activity.getWindowManager();
    }

    /** 悬浮窗的窗口参数（位置、大小、标志） */
    protected abstract WindowManager.LayoutParams generateWindowLayoutParam();

    /** 悬浮窗大小 {宽, 高}（px） */
    protected abstract int[] generateWindowSize();

    /** 悬浮窗内容 */
    protected abstract View onCreateView();

    /** 传入要显示的数据 */
    public abstract void applyData(T data);

    public Activity getActivity() {
        return activity;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** 松手后是否贴到最近的左右边 */
    public void setKeepSide(boolean keepSide) {
        this.keepSide = keepSide;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /** 悬浮窗宽（px），由 {@link #generateWindowSize()} 决定 */
    public int getWidth() {
        return windowSize[0];
    }

    /** 悬浮窗高（px），由 {@link #generateWindowSize()} 决定 */
    public int getHeight() {
        return windowSize[1];
    }

    public int getScreenWidth() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public int dp2px(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    private View ensureView() {
        if (contentView == null) {
            contentView = onCreateView();
            contentView.setOnTouchListener(new DragTouchListener());
        }
        return contentView;
    }

    /** 在内容 View 中按 id 查找子 View */
    public <V extends View> V findViewById(int id) {
        return ensureView().findViewById(id);
    }

    /** 显示悬浮窗；已显示或页面已关闭时不做处理 */
    public void create() {
        if (attached || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ensureView();
        int[] size = generateWindowSize();
        if (size != null && size.length >= 2) {
            windowSize = size;
        }
        layoutParams = generateWindowLayoutParam();
        windowManager.addView(contentView, layoutParams);
        attached = true;
    }

    /** 移除悬浮窗 */
    public void destroy() {
        if (!attached) {
            return;
        }
        attached = false;
        try {
            windowManager.removeViewImmediate(contentView);
        } catch (IllegalArgumentException e) {
            // 窗口已随页面销毁
        }
    }

    private class DragTouchListener implements View.OnTouchListener {
        private final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        private float downRawX;
        private float downRawY;
        private int downX;
        private int downY;
        private boolean dragging;
        private boolean moved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    downX = layoutParams != null ? layoutParams.x : 0;
                    downY = layoutParams != null ? layoutParams.y : 0;
                    dragging = false;
                    moved = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                        dragging = draggable;
                        moved = true;
                    }
                    if (dragging && attached && layoutParams != null) {
                        layoutParams.x = downX + (int) dx;
                        layoutParams.y = downY + (int) dy;
                        windowManager.updateViewLayout(contentView, layoutParams);
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        if (keepSide && attached && layoutParams != null) {
                            boolean toLeft = layoutParams.x + getWidth() / 2 < getScreenWidth() / 2;
                            layoutParams.x = toLeft ? 0 : getScreenWidth() - getWidth();
                            windowManager.updateViewLayout(contentView, layoutParams);
                        }
                    } else if (!moved && onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
