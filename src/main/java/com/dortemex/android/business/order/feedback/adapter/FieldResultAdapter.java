/*
 * Binds FeedBackVehicleInformationItem options into list cells, showing each option's dictionary
 * value as text with a selected or unselected icon on its left side. The adapter only reads
 * isSelected. Changing the flag and refreshing the list are left to the owner, such as the
 * single-choice handler in TireFeedBackGoodsAdapter.
 */
package com.dortemex.android.business.order.feedback.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.feedback.model.FeedBackVehicleInformationItem;
import com.dortemex.android.lib.util.android.ContextHolder;

public class FieldResultAdapter extends BaseQuickAdapter<FeedBackVehicleInformationItem, BaseViewHolder> {
    public FieldResultAdapter() {
        super(R.layout.item_tire_order_feedback_field_result);
    }
    @Override
    protected void convert(BaseViewHolder helper, FeedBackVehicleInformationItem item) {
        TextView tvTitle = helper.getView(R.id.tv_field);
        tvTitle.setText(item.getDicValue());
        // Both branches must set an icon, because a recycled cell would otherwise keep the icon
        // from its previous item; the four drawable arguments are left, top, right, bottom.
        if(item.isSelected()){
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(ContextHolder.getContext().getResources().getDrawable(R.drawable.business_base_icon_selected),null,null,null);
        }
        else{
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(ContextHolder.getContext().getResources().getDrawable(R.drawable.business_base_icon_unselect),null,null,null);
        }
    }
}
