/*
 * Draws a vertical wheel of strings centred on the selected entry, with the text fading the
 * farther it sits from the centre. Dragging moves scrollOffset, and past half a row it either
 * changes selectedIndex or, in loop mode, rotates the list. On release a Timer task posts to a
 * Handler every 10 ms, and each message moves the offset 10 px toward zero until it rests. Each
 * draw of the centre item stores the result and notifies the listener. onDestroy stops the timer
 * thread and drops pending messages.
 */
package com.dortemex.android.lib.uikit.picker.scrollpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * THScrollPicker 滚轮选择器
 */
public class THWheelView extends View {

    /** Layer 的画笔 */
    private Paint paint;

    /**
     * 当前Text 选中的位置
     */
    private int selectedIndex = 0;

    /**
     * 字体大小 用于计算FontMetrics
     */
    private float textSize;

    /**
     * Item 的高度
     */
    private float rowHeight;

    /**
     * 非相邻Item 的间距
     */
    private float gapHeight;

    /**
     * Item 的半高度
     */
    private float halfRow;

    /**
     * Item 的padding
     */
    private float extraGap;

    /**
     * 波轮半径
     */
    private float radius;

    /** Text 绘制的基准线 X轴*/
    private float centerX;
    /** Text 绘制的基准线 Y轴*/
    private float centerY;
    /** Text 绘制的基准线 1/4高度轴*/
    private float quarterHeight;

    /** Text 的默认颜色 */
    private int textColor;

    /**
     * 内容列表
     */
    private List<String> dataList = new ArrayList<>();

    /**
     * 是否可以循环滚动
     */
    private boolean canScrollLoop = false;

    /**
     * 用于循环移动时用
     */
    private float stepSize;

    /** 上一次的按压 */
    private float lastTouchY;
    /** 滚动偏移量*/
    private float scrollOffset;

    /** 选择的结果*/
    private String result;
    /** 定时器，用于在手指离开屏幕后的自动滑动*/
    private Timer timer;
    /** 滑动任务*/
    private TimerTask scrollTask;

    /**
     * 回调接口
     */
    private WheelSelectListener selectListener;

    /**
     * @param context 上下文
     */
    public THWheelView(Context context) {
        this(context, null);
    }

    /**
     * @param context 上下文
     * @param contextAttr 属性
     */
    public THWheelView(Context context, AttributeSet contextAttr) {
        this(context, contextAttr, 0);
    }

    /**
     * 构造
     * @param context 上下文
     * @param contextAttr 属性
     * @param defAttr 默认
     */
    public THWheelView(Context context, @Nullable AttributeSet contextAttr, int defAttr) {
        super(context, contextAttr, defAttr);
        init();
    }

    /**
     * 初始化View的一些属性
     */
    private void init() {
        // The Timer's thread lives until onDestroy cancels it.
        this.timer = new Timer();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // 设置默认颜色
        this.textColor = getResources().getColor(R.color.gray700);
        // 根据设置的字体大小计算Item高度
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getResources().getDisplayMetrics());
        // rowHeight is the spacing between the selection and its direct neighbours, and gapHeight
        // is the spacing between items further out. With a 1:1 scale, text is 16 px, rowHeight 42,
        // gapHeight 34 and halfRow 21.
        this.rowHeight = textSize + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26f, getResources().getDisplayMetrics());
        this.gapHeight = textSize + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18f, getResources().getDisplayMetrics());
        this.extraGap = rowHeight - gapHeight;
        this.stepSize = gapHeight;
        this.halfRow = rowHeight / 2;
    }

    /**
     * 绘制单个Item
     *
     * @param canvas 画布
     * @param distance 与选中项的距离
     * @param flag 方向
     */
    private void drawItem(Canvas canvas, int distance, int flag) { // flag值 0: 当前选中 -1: 上方 1: 下方
        // Offset from centre is offset ± rowHeight for direct neighbours and offset ±
        // (gapHeight·(distance−1) + rowHeight) further out. With the sizes above, the third item
        // below at rest sits at 2·34 + 42 = 110.
        float y;
        if (distance == 1) {
            stepSize = rowHeight;
            y = scrollOffset + distance * flag * stepSize;
        } else {
            stepSize = gapHeight;
            y = scrollOffset + flag * (stepSize * (distance - 1) + rowHeight);
        }

        // Fade uses 1 − (y / 2·radius)², floored at 0, and maps to an alpha of 50–255. With a
        // height of 250, radius is 50: y = 42 gives 0.82 and alpha 218, while y = 110 gives 0 and
        // alpha 50.
        float d = y / (radius * 2);
        float alpha = 1 - (float) Math.pow(d, 2);
        alpha = alpha < 0 ? 0 : alpha;

        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setAlpha(flag == 0 ? 255 : 50 + (int) (alpha * (255 - 50)));

        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of top plus bottom centres the glyph box vertically on the row
        // position.
        float baseline = centerY + y - (fm.top + fm.bottom) / 2;

        if (selectedIndex >= 0 && selectedIndex < dataList.size()) {
            // onDraw only passes distances that keep selectedIndex ± distance inside the list.
            String str = dataList.get(selectedIndex + distance * flag);
            canvas.drawText(str, centerX, baseline, paint);
            // Runs on every redraw, including each drag and settle frame, so the listener can
            // receive the same item many times.
            if (0 == flag) {
                result = dataList.get(selectedIndex);
                if (null != selectListener) {
                    selectListener.onSelect(this, result);
                }
            }
        }
    }


    /**
     * Null until the centre item has been drawn at least once.
     */
    public String getResult() {
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Covers an empty list, where index 0 is already out of range.
        if (this.selectedIndex >= dataList.size()) {
            return;
        }

        drawItem(canvas, 0, 0);

        // Every entry is drawn, above the selection first and then below it; entries past the view
        // bounds simply land outside the canvas.
        int N = 1;
        while (selectedIndex - N >= 0) {
            drawItem(canvas, N, -1);
            N++;
        }

        N = 1;
        while (true) {
            if (selectedIndex + N < dataList.size()) {
                drawItem(canvas, N, 1);
                N++;
            } else {
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.centerX = getMeasuredWidth() / 2f;
        this.centerY = getMeasuredHeight() / 2f;
        this.quarterHeight = getMeasuredHeight() / 4f;
        // Sets the fade scale, so items about 2/5 of the height from centre reach the minimum
        // alpha.
        this.radius = getMeasuredHeight() / 5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        float moveOffsetY;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settle animation so the finger takes over the offset.
                cancelScrollTask();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                scrollOffset += y - lastTouchY;
                // Past half a row the selection moves one item and the offset is pulled back by
                // rowHeight, keeping the text under the finger. At the first item without looping,
                // the index stays and the offset keeps growing until release settles it.
                if (scrollOffset > halfRow) {
                    if (!canScrollLoop) {
                        if (selectedIndex == 0) {
                            lastTouchY = y;
                            invalidate();
                            return true;
                        }
                        selectedIndex--;
                    } else {
                        // The index stays and the list rotates, so the preceding entry moves under
                        // the index: [A,B,C,D] at index 1 (B) becomes [D,A,B,C], still index 1,
                        // now A.
                        moveLastToFront();
                    }
                    scrollOffset -= rowHeight;
                } else if (scrollOffset < -halfRow) {
                    if (!canScrollLoop) {
                        if (selectedIndex == dataList.size() - 1) {
                            lastTouchY = y;
                            invalidate();
                            return true;
                        }
                        selectedIndex++;
                    } else {
                        moveFirstToEnd();
                    }
                    scrollOffset += rowHeight;
                }
                lastTouchY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveOffsetY = scrollOffset;
                // A near-zero offset is snapped to 0 without starting the timer.
                if (Math.abs(moveOffsetY) < 0.01) {
                    scrollOffset = 0;
                    break;
                }

                // Any earlier task is cancelled so only one settle loop runs; the new one fires
                // immediately and then every 10 ms.
                cancelScrollTask();
                scrollTask = new WheelScrollTask(handler);
                if (timer != null) {
                    // After onDestroy the timer is null, so the offset is left wherever the
                    // release put it.
                    timer.schedule(scrollTask, 0, 10);
                }
                break;
        }
        // Always consumes the event so the view keeps receiving the move and up events.
        return true;
    }


    /**
     * Changes the list given to setDataList, since it is stored by reference; a fixed-size list
     * such as one from Arrays.asList throws UnsupportedOperationException here.
     */
    private void moveFirstToEnd() {
        if (canScrollLoop && !dataList.isEmpty()) {
            String str = dataList.get(0);
            dataList.remove(0);
            dataList.add(str);
        }
    }

    private void moveLastToFront() {
        if (canScrollLoop && !dataList.isEmpty()) {
            String lastItem = dataList.get(dataList.size() - 1);
            dataList.remove(dataList.size() - 1);
            dataList.add(0, lastItem);
        }
    }

    /**
     * purge removes cancelled tasks from the timer queue; the timer itself stays usable.
     */
    private void cancelScrollTask() {
        if (null != scrollTask) {
            scrollTask.cancel();
            scrollTask = null;
        }
        if (null != timer) {
            timer.purge();
        }
    }

    /**
     * Clears the listener, drops queued settle messages, cancels the task and then ends the timer
     * thread; after this, touch releases no longer animate.
     */
    public void onDestroy() {
        selectListener = null;
        handler.removeCallbacksAndMessages(null);
        cancelScrollTask();
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view, so
     * settleScroll runs there rather than on the Timer thread.
     */
    private Handler handler = new WheelHandler(this);

    private static class WheelHandler extends Handler {

        /**
         * A weak reference keeps queued messages from holding the view alive.
         */
        private WeakReference<THWheelView> viewRef;

        private WheelHandler(THWheelView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            THWheelView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.settleScroll();
        }
    }

    /**
     * 结算滑动情况
     */
    private void settleScroll() {
        // Each tick moves 10 px toward zero. An offset of 35 goes 25, 15, 5 and then snaps to 0
        // and stops the task, four ticks or about 40 ms. An edge overshoot of 60 takes six ticks.
        if (Math.abs(scrollOffset) < SCROLL_STEP) {
            scrollOffset = 0;
            if (null != scrollTask) {
                cancelScrollTask();
            }
        } else {
            if (scrollOffset > 0) {
                scrollOffset -= SCROLL_STEP;
            } else {
                scrollOffset += SCROLL_STEP;
            }
        }
        invalidate();
    }

    private static class WheelScrollTask extends TimerTask {

        /**
         * The task only holds the handler weakly, so a dead view's handler can be collected while
         * the timer still runs.
         */
        private WeakReference<Handler> handlerRef;

        private WheelScrollTask(Handler handler) {
            handlerRef = new WeakReference<>(handler);
        }

        @Override
        public void run() {
            Handler handler = handlerRef.get();
            if (handler == null) {
                return;
            }
            // The message content is ignored; each message means one settle step.
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * Pixels moved toward rest per timer tick.
     */
    private static final float SCROLL_STEP = 10f;


    /**
     * 获取选择的数据
     */
    public interface WheelSelectListener {
        void onSelect(View view, String item);
    }

    /**
     * 设置数据
     */
    public void setDataList(List<String> data) {
        // A null or empty list is ignored and the previous list kept; otherwise the list reference
        // is stored and the selection resets to the first entry.
        if(data != null && !data.isEmpty()) {
            this.dataList = data;
            selectedIndex = 0;
            invalidate();
        }
    }

    /**
     * 设置当前选择哪个Item
     */
    public void setSelected(int selected) {
        // Out-of-range indexes are ignored. In loop mode the list is rotated so the choice sits at
        // index size/2: with five items and selection 4, the distance is −2, so two rotations turn
        // [A,B,C,D,E] into [C,D,E,A,B] with index 2 on E.
        if (selected < dataList.size() && selected >= 0) {
            selectedIndex = selected;
            if (canScrollLoop) {
                int distance = dataList.size() / 2 - selectedIndex;
                if (distance < 0) {
                    for (int i = 0; i < -distance; i++) {
                        moveFirstToEnd();
                        selectedIndex--;
                    }
                } else if (distance > 0) {
                    for (int i = 0; i < distance; i++) {
                        moveLastToFront();
                        selectedIndex++;
                    }
                }
            }
            invalidate();
        }
    }

    /**
     * 设置是否可以循环滑动
     */
    public void setCanScrollLoop(boolean canScrollLoop) {
        // Re-applying the current list resets the selection to 0 without rotating, so an earlier
        // setSelected is lost; only setSelected centres the choice in loop mode.
        this.canScrollLoop = canScrollLoop;
        setDataList(dataList);
    }

    /**
     * 设置Item选择的回调接口
     * @param listener 回调接口
     */
    public void setOnSelectListener(WheelSelectListener listener) {
        this.selectListener = listener;
    }
}
