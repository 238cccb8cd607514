/*
 * A home-page slot with no content: it returns 0 instead of a layout resource, and its load and
 * refresh callbacks do nothing.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class HomePageHideView extends HomePageBaseView {
    public HomePageHideView(@NonNull Context context) {
        super(context);
    }

    public HomePageHideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageHideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        // 0 is not a valid Android resource id, so no layout is named for this slot.
        return 0;
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void refreshData() {

    }
}
