/*
 * Resizes the activity's root content view to match the visible window area, so content sits above
 * the soft keyboard. The constructor takes the first child of android.R.id.content, keeps its
 * FrameLayout params and runs adjustContentHeight on every global layout pass. An optional
 * listener is told when the keyboard is judged open.
 */
package com.android.tuhukefu.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.android.tuhukefu.utils.NavigationBarUtils;

/**
 * 软键盘弹出或收起时调整内容区域高度
 */
public class KeyboardHeightHelper {
    private Activity activity;

    private int lastVisibleBottom;

    private View contentView;

    private FrameLayout.LayoutParams  contentLayoutParams;

    public KeyboardHeightHelper(Activity activity) {
        this.activity = activity;
        contentView = ((FrameLayout) this.activity.findViewById(android.R.id.content)).getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustContentHeight();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private int getVisibleBottom() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return rect.bottom;
    }

    private void adjustContentHeight() {
        int currentVisibleBottom = getVisibleBottom();
        // lastVisibleBottom starts at 0, so the first pass adjusts the height. When the bottom is
        // unchanged, requestLayout is skipped; calling it would fire this listener again.
        if (currentVisibleBottom != lastVisibleBottom) {
            int screenHeight = contentView.getRootView()
                    .getHeight();
            int heightDifference = screenHeight - currentVisibleBottom;

            // A gap of more than a quarter of the root height counts as the keyboard. With a root
            // of 2000 and a visible bottom of 1200, the gap of 800 exceeds 500, so the height
            // becomes 1200. A bottom of 1900 gives a gap of 100, so the height is 2000 minus the
            // navigation bar.
            if (heightDifference > (screenHeight / 4)) {
                if (null != keyBoardListener) {
                    keyBoardListener.onKeyBoardOrMenuChange();
                }
                contentLayoutParams.height = screenHeight - heightDifference;
            } else {
                contentLayoutParams.height = screenHeight - NavigationBarUtils.getNavigationBarHeight(activity);
            }
            contentView.requestLayout();
            lastVisibleBottom = currentVisibleBottom;
        }
    }

    public void assistActivity(Activity activity) {
        new KeyboardHeightHelper(activity);
    }

    public KeyBoardOrMenuChangeListener keyBoardListener;

    public void setKeyBoardOrMenuChangeListener(KeyBoardOrMenuChangeListener listener) {
        this.keyBoardListener = listener;
    }

    public interface KeyBoardOrMenuChangeListener {
        void onKeyBoardOrMenuChange();
    }
}
