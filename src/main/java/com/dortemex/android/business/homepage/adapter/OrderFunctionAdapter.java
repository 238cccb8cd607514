/*
 * Fills a list of order function entries, each showing an AppModuleInfo's name and a badge with
 * its tag message. The initial list of entries comes in through the constructor.
 */
package com.dortemex.android.business.homepage.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.uikit.badge.THBadgeView;

import java.util.List;

/**
 * 功能描述: 订单功能模块适配器
 *
 */
public class OrderFunctionAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    public OrderFunctionAdapter(List<AppModuleInfo> data) {
        super(R.layout.item_order_function, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        helper.setText(R.id.tv_menu, item.getName());
        THBadgeView badgeView = helper.getView(R.id.tv_badge);
        badgeView.setText(item.getTagMessage());
        // An empty or null message hides the badge with INVISIBLE, which keeps the badge's space
        // in the layout, unlike GONE. The text is set before this check, so a reused row never
        // keeps an old badge message.
        if (TextUtils.isEmpty(item.getTagMessage())) {
            badgeView.setVisibility(View.INVISIBLE);
        } else {
            badgeView.setVisibility(View.VISIBLE);
        }
    }
}
