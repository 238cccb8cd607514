/*
 * Inflates homepage_single_bottom_tab for each TabInfo, but convert binds nothing, so every row
 * shows the layout exactly as inflated.
 */
package com.dortemex.android.business.homepage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.TabInfo;

public class HomePageBottomTabAdapter extends BaseQuickAdapter<TabInfo, BaseViewHolder> {

    public HomePageBottomTabAdapter() {
        super(R.layout.homepage_single_bottom_tab);
    }

    /**
     * Empty: no TabInfo field reaches the view.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, TabInfo item) {

    }
}
