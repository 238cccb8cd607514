/*
 * A scrolling-view behavior for content laid out under an AppBarLayout that also watches the bar's
 * scroll offset. Each time the bar changes, the behavior swaps in one fresh offset listener. Once
 * the bar is fully collapsed, that listener hides the popup_alert view found in the enclosing
 * FrameLayout.
 */
package com.dortemex.android.business.checkcar.precheck2.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dortemex.android.business.checkcar.R;

import org.jetbrains.annotations.NotNull;

/**
 * 监听 AppBarLayout 的滚动，完全收起时隐藏外层的提示弹窗
 */
public class MScrollViewBehavior extends AppBarLayout.ScrollingViewBehavior {

    private AppBarLayout.OnOffsetChangedListener offsetListener;

    public MScrollViewBehavior() {
    }

    public MScrollViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(@NonNull @NotNull CoordinatorLayout parent, @NonNull @NotNull View child, @NonNull @NotNull View dependency) {
        if (dependency instanceof AppBarLayout) {
            ((AppBarLayout) dependency).removeOnOffsetChangedListener(offsetListener);
            // The old listener is removed before a new one is added because this callback fires
            // repeatedly, which keeps one listener per behavior on the bar.
            offsetListener = (appBarLayout, verticalOffset) -> hidePopupOnScrollEnd(parent, appBarLayout, verticalOffset);
            ((AppBarLayout) dependency).addOnOffsetChangedListener(offsetListener);
        }
        return super.onDependentViewChanged(parent, child, dependency);
    }

    private static void hidePopupOnScrollEnd(CoordinatorLayout parent, AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The offset runs from 0 down to minus the scroll range. With a range of 300, an offset of
        // -300 passes this test and hides the popup.
        if (Math.abs(verticalOffset) >= totalScrollRange){
            // Requires the CoordinatorLayout to sit two levels inside a FrameLayout that contains
            // popup_alert; otherwise the cast or the lookup fails.
            FrameLayout frameLayout = (FrameLayout) parent.getParent().getParent();
            frameLayout.findViewById(R.id.popup_alert).setVisibility(View.GONE);
        }
    }
}
