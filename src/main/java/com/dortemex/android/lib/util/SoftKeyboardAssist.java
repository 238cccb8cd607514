/*
 * Keeps an activity's root content view above the soft keyboard by changing its layout height.
 * assistActivity creates an instance that registers a global layout listener on the first child of
 * android.R.id.content. On each layout pass, onGlobalLayout compares the window's visible height
 * with the content frame height and calls setContentHeight with either a reduced height or -1. The
 * listener holds the only reference to the instance.
 */
package com.dortemex.android.lib.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

public class SoftKeyboardAssist {
    private FrameLayout.LayoutParams contentLayoutParams;

    //记录初始状态栏高度
    private int statusBarHeight = 0;

    private View contentView;

    //最后一次可见高度
    private int lastVisibleHeight = 0;

    private int fixedOffset = 0;

    private SoftKeyboardAssist(Activity activity){
        // Captures the status bar height once. It is added back when the keyboard is up outside
        // multi-window mode.
        statusBarHeight = ScreenUtils2.getStatusHeight(activity);
        //Activity的内容容器
        FrameLayout content_view = activity.findViewById(android.R.id.content);
        // If the content frame or its first child is missing, no listener is registered and the
        // instance is simply dropped.
        if(content_view == null){
            return;
        }
        //获取界面最外部的view
        contentView = content_view.getChildAt(0);
        if(contentView == null){
            return;
        }
        // The cast holds because the child's parent is the content FrameLayout.
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        //布局变化的监听
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> onGlobalLayout(content_view, activity));
    }

    public static void assistActivity(Activity activity){
        new  SoftKeyboardAssist(activity);
    }

    /**
     * 当前可见高度
     */
    private int getVisibleHeight(){
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // The visible display frame shrinks while the keyboard is shown, so this height falls by
        // roughly the keyboard's height.
        return r.bottom - r.top;
    }

    /**
     * 当前可见宽度
     */
    private int getVisibleWidth(){
        Rect r = new Rect();
        //获取当前界面可以看到的显示范围
        contentView.getWindowVisibleDisplayFrame(r);
        return (r.right - r.left);
    }


    private void onGlobalLayout(FrameLayout content_view, Activity activity){
        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        content_view.getRootView().getHeight();

        //获取当前根视图在屏幕上显示的大小
        int frameHeight = content_view.getHeight();
        //计算可视区域高度
        int visibleHeight = getVisibleHeight();

        //当可视区域高度与上次记录的高度不一致
        if (visibleHeight != lastVisibleHeight) {
            // Acting only when the visible height changes stops the requestLayout in
            // setContentHeight from re-triggering the same adjustment.
            lastVisibleHeight = visibleHeight;
            //计算实际高度和可视高度的差值 包括输入法的高度
            int heightDiff = frameHeight - visibleHeight;

            // For example, with a frame height of 2000 and a visible height of 1200, the
            // difference of 800 exceeds 500, so the height becomes 1200 plus the status bar
            // height.
            int boundSize = frameHeight / 4;
            //分屏或浮动窗口模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()) {
                if (heightDiff > 0) {
                    // In multi-window mode any positive difference shrinks the content, with no
                    // quarter-height threshold.
                    setContentHeight(frameHeight - heightDiff);
                } else {
                    //这说明当前处于键盘隐藏的状态
                    setContentHeight(-1);
                }
            } else if (heightDiff > boundSize) {
                //差值大于 1/4 时则代表输入法弹起了，根视图会上移，所以补上状态栏高度
                setContentHeight(frameHeight - heightDiff + statusBarHeight);
            } else {
                // -1 is MATCH_PARENT, which restores the full height when the keyboard is treated
                // as hidden.
                setContentHeight(-1);
            }
        }
    }

    private void setContentHeight(int height){
        //有可能有虚拟键 是否隐藏也会导致高度变化
        if (contentLayoutParams.height != height) {
            contentLayoutParams.height = height;
            contentView.requestLayout();
        }

    }
}
