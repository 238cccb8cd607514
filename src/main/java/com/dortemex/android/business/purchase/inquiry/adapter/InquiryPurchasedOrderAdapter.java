/*
 * Binds each string in the list to a single text row and forces a 14sp size and a fixed color on
 * every bind.
 */
package com.dortemex.android.business.purchase.inquiry.adapter;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.lib.util.android.ContextHolder;

public class InquiryPurchasedOrderAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public InquiryPurchasedOrderAdapter() {
        super(R.layout.item_simple_text_white_bg);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        TextView tvName = helper.getView(R.id.tv_name);
        // The size is set in code on every bind, so it overrides whatever the item layout declares
        // and recycled rows stay consistent.
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        helper.setTextColor(R.id.tv_name, ContextCompat.getColor(ContextHolder.getContext(), R.color.th_lanhu_head_colors));
    }
}
