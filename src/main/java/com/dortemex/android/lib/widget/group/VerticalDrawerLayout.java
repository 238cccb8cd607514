package com.dortemex.android.lib.widget.group;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * 从顶部往下拉出的抽屉。第一个子 View 为内容，第二个为抽屉（高度按自身测量，不超过本控件）。
 * 抽屉可拖动；打开时内容上盖一层半透明遮罩，点遮罩关闭。
 */
public class VerticalDrawerLayout extends ViewGroup {

    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper dragHelper;
    private float openOffset;
    private int dragState = ViewDragHelper.STATE_IDLE;
    private boolean opened;
    private DrawerListener drawerListener;

    public VerticalDrawerLayout(Context context) {
        this(context, null);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public void setDrawerListener(DrawerListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    private View getContentView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getDrawerView() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    public boolean isDrawerOpen() {
        return openOffset > 0f;
    }

    public void openDrawerView() {
        View drawer = getDrawerView();
        if (drawer == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(drawer, drawer.getLeft(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            setOffset(drawer, 1f);
        }
    }

    public void closeDrawer() {
        View drawer = getDrawerView();
        if (drawer == null) {
            return;
        }
        if (dragHelper.smoothSlideViewTo(drawer, drawer.getLeft(), -drawer.getHeight())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            setOffset(drawer, 0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        View content = getContentView();
        if (content != null) {
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        View drawer = getDrawerView();
        if (drawer != null) {
            LayoutParams lp = drawer.getLayoutParams();
            int hSpec = lp.height == LayoutParams.MATCH_PARENT
                    ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                    : lp.height > 0 ? MeasureSpec.makeMeasureSpec(Math.min(lp.height, height), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
            drawer.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), hSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View content = getContentView();
        if (content != null) {
            content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        }
        View drawer = getDrawerView();
        if (drawer != null) {
            int h = drawer.getMeasuredHeight();
            int top = (int) (-h + h * openOffset);
            drawer.layout(0, top, drawer.getMeasuredWidth(), top + h);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View content = getContentView();
        View drawer = getDrawerView();
        if (content != null) {
            drawChild(canvas, content, getDrawingTime());
        }
        if (openOffset > 0f) {
            int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xFF) * openOffset);
            canvas.drawColor((alpha << 24) | (SCRIM_COLOR & 0xFFFFFF));
        }
        if (drawer != null) {
            drawChild(canvas, drawer, getDrawingTime());
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = dragHelper.shouldInterceptTouchEvent(ev);
        View drawer = getDrawerView();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && drawer != null && isDrawerOpen()
                && ev.getY() > drawer.getBottom()) {
            intercept = true;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        View drawer = getDrawerView();
        if (event.getActionMasked() == MotionEvent.ACTION_UP && drawer != null && isDrawerOpen()
                && event.getY() > drawer.getBottom() && dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            // 点到遮罩
            closeDrawer();
        }
        return isDrawerOpen() || dragHelper.getCapturedView() != null;
    }

    private void setOffset(View drawer, float offset) {
        float old = openOffset;
        openOffset = offset;
        requestLayout();
        invalidate();
        if (drawerListener != null && old != offset) {
            drawerListener.onDrawerSlide(drawer, offset);
        }
        updateOpenState(drawer);
    }

    private void updateOpenState(View drawer) {
        if (dragState != ViewDragHelper.STATE_IDLE) {
            return;
        }
        if (openOffset >= 1f && !opened) {
            opened = true;
            if (drawerListener != null) {
                drawerListener.onDrawerOpened(drawer);
            }
        } else if (openOffset <= 0f && opened) {
            opened = false;
            if (drawerListener != null) {
                drawerListener.onDrawerClosed(drawer);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            return child == getDrawerView();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return Math.max(-child.getHeight(), Math.min(top, 0));
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(@NonNull View child) {
            return child == getDrawerView() ? child.getHeight() : 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            int h = changedView.getHeight();
            float offset = h == 0 ? 0f : (float) (top + h) / h;
            float old = openOffset;
            openOffset = offset;
            invalidate();
            if (drawerListener != null && old != offset) {
                drawerListener.onDrawerSlide(changedView, offset);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            int h = releasedChild.getHeight();
            boolean open = yvel > 0 || (yvel == 0 && openOffset > 0.5f);
            dragHelper.settleCapturedViewAt(releasedChild.getLeft(), open ? 0 : -h);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            dragState = state;
            if (drawerListener != null) {
                drawerListener.onDrawerStateChanged(state);
            }
            View drawer = getDrawerView();
            if (state == ViewDragHelper.STATE_IDLE && drawer != null) {
                updateOpenState(drawer);
            }
        }
    }

    /** 抽屉状态回调 */
    public interface DrawerListener {
        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);

        void onDrawerStateChanged(int newState);
    }
}
