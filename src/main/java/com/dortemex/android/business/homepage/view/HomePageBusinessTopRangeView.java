/*
 * A home-page module that only shows a fixed layout. It loads no data, and refresh, load success
 * and load failure all do nothing.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.homepage.R;

class HomePageBusinessTopRangeView extends HomePageBaseView {

    public HomePageBusinessTopRangeView(@NonNull Context context) {
        super(context);
    }

    public HomePageBusinessTopRangeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageBusinessTopRangeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_top_range;
    }

    /**
     * There is nothing to fetch, so a refresh has no effect.
     */
    @Override
    public void refreshData() {
        //没有数据
    }

    @Override
    public void handleLogic() {
        super.handleLogic();
    }

    @Override
    public void loadSuccess() {
        //no op
    }

    @Override
    public void loadFailed() {
        //no op
    }
}
