package com.dortemex.android.lib.widget.bubble;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 贴着某个控件弹出的气泡框。用法：addContentView 放内容，setBubbleLayout 给气泡样式，
 * setPosition 选在控件的上方或下方，setClickedView 指定锚点后 show。
 * 气泡水平方向以锚点中心对齐（不超出屏幕），三角指向锚点中心。
 */
public class BubbleDialog extends Dialog {

    /** 气泡相对锚点的位置 */
    public enum Position {
        TOP, BOTTOM
    }

    private BubbleLayout bubbleLayout;
    private View contentView;
    private View clickedView;
    private Position position = Position.BOTTOM;
    private boolean calBar;
    private int offsetY;

    public BubbleDialog(Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        setCanceledOnTouchOutside(true);
    }

    /** 气泡里的内容 */
    public BubbleDialog addContentView(View view) {
        this.contentView = view;
        attachContent();
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        this.bubbleLayout = bubbleLayout;
        attachContent();
        return this;
    }

    public BubbleDialog setPosition(Position position) {
        this.position = position;
        return this;
    }

    /** 是否扣除状态栏高度（窗口坐标从状态栏下方算起时传 true） */
    public BubbleDialog calBar(boolean calBar) {
        this.calBar = calBar;
        return this;
    }

    /** 竖直方向的额外偏移（px），正数向下 */
    public BubbleDialog setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        return this;
    }

    /** 锚点控件 */
    public BubbleDialog setClickedView(View view) {
        this.clickedView = view;
        if (isShowing()) {
            updateLocation();
        }
        return this;
    }

    private void attachContent() {
        if (bubbleLayout == null) {
            bubbleLayout = new BubbleLayout(getContext());
        }
        if (contentView != null && contentView.getParent() != bubbleLayout) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            bubbleLayout.removeAllViews();
            bubbleLayout.addView(contentView);
        }
        if (bubbleLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubbleLayout.getParent()).removeView(bubbleLayout);
        }
        setContentView(bubbleLayout);
    }

    @Override
    public void show() {
        if (bubbleLayout == null) {
            attachContent();
        }
        bubbleLayout.setLook(position == Position.TOP ? BubbleLayout.Look.BOTTOM : BubbleLayout.Look.TOP);
        updateLocation();
        super.show();
    }

    private void updateLocation() {
        Window window = getWindow();
        if (window == null || bubbleLayout == null) {
            return;
        }
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        bubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        int bubbleW = bubbleLayout.getMeasuredWidth();
        int bubbleH = bubbleLayout.getMeasuredHeight();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (clickedView == null) {
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            return;
        }
        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        int anchorCenterX = location[0] + clickedView.getWidth() / 2;
        int x = Math.max(0, Math.min(anchorCenterX - bubbleW / 2, screenWidth - bubbleW));
        int y;
        if (position == Position.TOP) {
            y = location[1] - bubbleH;
        } else {
            y = location[1] + clickedView.getHeight();
        }
        y += offsetY;
        if (calBar) {
            y -= statusBarHeight();
        }
        lp.x = x;
        lp.y = Math.max(0, y);
        window.setAttributes(lp);
        bubbleLayout.setLookPosition(anchorCenterX - x);
    }

    private int statusBarHeight() {
        Resources res = getContext().getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
