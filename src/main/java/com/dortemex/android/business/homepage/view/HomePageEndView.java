/*
 * Adds a home page footer section that inflates the load-end layout and gives it a fixed light
 * grey background. It holds no data, so both load callbacks and refreshData do nothing.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.homepage.R;

public class HomePageEndView extends HomePageBaseView {
    public HomePageEndView(@NonNull Context context) {
        super(context);
    }

    public HomePageEndView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageEndView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    int getLayoutId() {
        return R.layout.layout_load_end_empty_view;
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        // contentView is inherited from HomePageBaseView and is used here only after
        // super.handleLogic has returned.
        contentView.setBackgroundColor(Color.parseColor("#EFF0F2"));
    }
}
