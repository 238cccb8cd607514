/*
 * A vertical nested scroll container whose scroll range ends where a NestedScrollViewHeader, found
 * among the children of its single content child, leaves only its sticky part showing. After each
 * layout it measures that header, sends the viewport and header heights to its shadow node through
 * setViewLocalData, and clamps the scroll offset. During nested pre-scroll it scrolls itself with
 * positive dy left over by its ancestors, and the inner child gets the rest. It also clips drawing
 * unless overflow is "visible" and tells React Native when it takes over a touch gesture.
 */
package com.dortemex.rn.packages.nestedscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.MeasureSpecAssertions;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.NativeGestureUtil;

public class NestedParentScrollView extends androidx.core.widget.NestedScrollView {

    /**
     * Holds the heights last sent to the shadow node; it is changed in place and sent again only
     * when a value differs.
     */
    private final ScrollState scrollState = new ScrollState();

    private String overflow = "hidden";

    private final Rect drawingRect = new Rect();

    public NestedParentScrollView(@NonNull Context context) {
        super(context);
    }

    private void updateHeaderState() {
        Context context = getContext();
        if (context instanceof ReactContext) {
            ReactContext reactContext = (ReactContext) context;
            UIManagerModule uiManagerModule = reactContext.getNativeModule(UIManagerModule.class);
            if (uiManagerModule == null) {
                return;
            }
            ViewGroup root = (ViewGroup) this.getChildAt(0);
            if (root == null) {
                return;
            }
            float headerHeight = 0;
            int stickyHeight = 0;
            //寻找stickyHeader
            for (int i = 0; i < root.getChildCount(); i++) {
                View view = root.getChildAt(i);
                // Each match overwrites both values, so with several headers the last one is used;
                // with none, both stay 0.
                if (view instanceof NestedScrollViewHeader) {
                    stickyHeight = ((NestedScrollViewHeader) view).getStickyHeight();
                    headerHeight = view.getHeight();// 需要整个Header块。而不是压缩后的可视header高度。
                }
            }

            float totalHeight = this.getHeight() - stickyHeight;// 视图高度减去吸顶区域高度。

            if (totalHeight != scrollState.viewportHeight || headerHeight != scrollState.headerHeight) {
                scrollState.viewportHeight = totalHeight;
                scrollState.headerHeight = headerHeight;
                uiManagerModule.setViewLocalData(getId(), scrollState);
            }

            // Example: height 800, header 300 and sticky 100 give a viewport of 700 and a max of
            // 200, so a scrollY of 250 is pulled back to 200.
            int max = (int) (headerHeight - stickyHeight);//获取总滚动区域最大值

            if (getScrollY() > max) {
                scrollTo(0, max);
            }
        }
    }

    /**
     * 已完成布局且不在布局过程中时，重新计算Header状态。
     */
    void updateIfLaidOut() {
        // Skipping before the first layout or during a layout avoids reading heights that are not
        // final yet.
        if (this.isLaidOut() && !this.isInLayout()) {
            updateHeaderState();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        //1.进行剪切
        this.getDrawingRect(drawingRect);
        // Any value other than "visible", including null, clips drawing to the visible rect.
        if (!"visible".equals(overflow)) {
            canvas.clipRect(drawingRect);
        }
        //进入父状态绘制流程中
        super.draw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (super.onInterceptTouchEvent(ev)) {
            // 拦截事件时通知 RN 原生手势已开始。
            NativeGestureUtil.notifyNativeGestureStarted(this, ev);
            return true;
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeaderState();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 只进行确定性断言测量，直接使用给定尺寸。
        MeasureSpecAssertions.assertExplicitMeasureSpec(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // 下游消费情况
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        // 剩余滚动值，大于0时先滚动本view
        int remainDy = dy - consumed[1];

        // Only positive leftover dy is taken here; negative dy is left for the child to scroll.
        if (remainDy > 0) {
            // 还需要滚动的数量
            int beforeScroll = getScrollY();
            // 滚自己
            scrollBy(0, remainDy);
            // 更新主体滚动的量数
            int afterScroll = getScrollY();
            // Measuring the real change accounts for clamping: if 50 is asked for but only 20
            // remains, 20 is recorded and the other 30 stays for the child.
            int self = afterScroll - beforeScroll;
            consumed[1] += self;     // 统计消耗
        }
    }

    public void setOverflow(String overflow) {
        this.overflow = overflow;
        this.invalidate();
    }
}
