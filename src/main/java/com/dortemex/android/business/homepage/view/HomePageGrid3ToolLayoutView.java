/*
 * Shows the same three-column tool grid and complaints hint as HomePageGrid3LayoutView, but with
 * the title row hidden.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dortemex.android.business.homepage.R;

/**
 * 首页工具导航视图，不显示标题
 */
public class HomePageGrid3ToolLayoutView extends HomePageGrid3LayoutView {

    public HomePageGrid3ToolLayoutView(@NonNull Context context) {
        super(context);
    }

    public HomePageGrid3ToolLayoutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageGrid3ToolLayoutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void handleLogic() {
        super.handleLogic();

        // The parent's handleLogic has already set the title text, so the title is hidden only
        // after that call.
        AppCompatTextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setVisibility(View.GONE);
    }
}
