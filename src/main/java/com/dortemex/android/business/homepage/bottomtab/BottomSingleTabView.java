/*
 * A bottom-tab cell built on RelativeLayout. All constructors chain to the three-argument one,
 * which inflates the single-tab layout into this view and keeps its icon, title and count views.
 * It implements both the tab-view and tab-selection interfaces so a tab layout can pass it tab
 * info, selection changes and a height.
 */
package com.dortemex.android.business.homepage.bottomtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.inter.BottomTabView;
import com.dortemex.android.business.homepage.inter.TabSelectedListener;
import com.dortemex.android.business.homepage.model.TabInfo;

/**
 * 底部单个子Tab View
 */
public class BottomSingleTabView extends RelativeLayout implements BottomTabView, TabSelectedListener {

    /**
     * 底部Tab
     */
    private TabInfo tabInfo;
    /**
     * 图标
     */
    private ImageView iconView;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 消息数量
     */
    private TextView countView;

    public BottomSingleTabView(Context context) {
        // Chains through the two-argument form to the three-argument constructor, so inflation and
        // view lookup happen in one place.
        this(context, null);
    }

    public BottomSingleTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSingleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to root makes the inflated children children of this view, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.homepage_single_bottom_tab, this, true);
        iconView = findViewById(R.id.iv_main_menu);
        titleView = findViewById(R.id.tv_main_menu);
        countView = findViewById(R.id.tv_count);
    }

    @Override
    public void onTabSelectedChange(int position) {

    }

    @Override
    public void setBottomTabInfo(TabInfo tabInfo) {

    }

    @Override
    public void resetHeight(int height) {

    }
}
