/*
 * Binds one franchisee shop row on an operating board: the shop name plus two counters, one for
 * operation exceptions and one for unmet standards. When a counter is positive, it shows its
 * number in color_345DDE. Otherwise it shows the icon_font_check_line string in the fixed color
 * #1DB270. The standards counter has one more case: when it is zero and the standard URL is
 * missing, it shows a dash in color_345DDE. Both counter views are registered as child click
 * targets, so the hosting page gets taps on them through the adapter's child click listener.
 */
package com.dortemex.android.business.homepage.adapter;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageOperatingKanbanModel;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 加盟商门店运营看板adapter
 */
public class HomePageFranchiseeOperatingKanbanAdapter extends BaseQuickAdapter<HomePageOperatingKanbanModel, BaseViewHolder> {

    public HomePageFranchiseeOperatingKanbanAdapter() {
        super(R.layout.business_homepage_franchisee_item_operating_kanban);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageOperatingKanbanModel item) {
        helper.setText(R.id.tv_shop_name, item.getShopName());
        // Zero and negative counts both take the else branch. For example, a count of 3 renders
        // "3", and 0 renders the check string.
        if (item.getOperationExceptionNum() > 0) {
            helper.setText(R.id.tv_shop_operation_exception_num, "" + item.getOperationExceptionNum());
            helper.setTextColor(R.id.tv_shop_operation_exception_num, ContextCompat.getColor(mContext, R.color.color_345DDE));
        } else {
            helper.setText(R.id.tv_shop_operation_exception_num, R.string.icon_font_check_line);
            helper.setTextColor(R.id.tv_shop_operation_exception_num, Color.parseColor("#1DB270"));
        }
        if (item.getStandardNotNum() > 0) {
            helper.setText(R.id.tv_shop_standard_not_num, "" + item.getStandardNotNum());
            helper.setTextColor(R.id.tv_shop_standard_not_num, ContextCompat.getColor(mContext, R.color.color_345DDE));
        } else {
            // This branch only runs when no unmet standards are counted. If ObjectUtil.checkNull
            // holds for the standard URL, the cell shows a dash; otherwise it shows the green
            // check.
            if (ObjectUtil.checkNull(item.getStandardNotUrl())) {
                helper.setText(R.id.tv_shop_standard_not_num, "—");
                helper.setTextColor(R.id.tv_shop_standard_not_num, ContextCompat.getColor(mContext, R.color.color_345DDE));
            } else {
                helper.setText(R.id.tv_shop_standard_not_num, R.string.icon_font_check_line);
                helper.setTextColor(R.id.tv_shop_standard_not_num, Color.parseColor("#1DB270"));
            }
        }

        // Registering both views lets the adapter's item-child click listener tell, by view id,
        // which counter was tapped.
        helper.addOnClickListener(R.id.tv_shop_operation_exception_num);
        helper.addOnClickListener(R.id.tv_shop_standard_not_num);
    }
}
