/*
 * Draws menu tabs, each with a name, an icon and a count badge. The tab whose adapter position
 * equals currentIndex gets blue text and the normal icon, and the others get grey text and the
 * abnormal icon. Callers set currentIndex and then refresh the adapter.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.ItemIconModel;

import java.util.List;

public class InquiryPurchaseTabAdapter extends BaseQuickAdapter<ItemIconModel, BaseViewHolder> {

    /**
     * Defaults to 0, so the first tab is highlighted until setCurrentIndex is called.
     */
    private int currentIndex;

    public InquiryPurchaseTabAdapter(@Nullable List<ItemIconModel> data) {
        super(R.layout.business_purchase_item_main_menu, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ItemIconModel item) {
        helper.setText(R.id.tv_main_menu, item.getName());
        // The badge shows only for positive counts, and values from 100 up are capped: 7 shows
        // "7", 99 shows "99", 150 shows "99+".
        helper.setGone(R.id.tv_count, item.getCount() > 0);
        helper.setText(R.id.tv_count, item.getCount() >= 100 ? "99+" : String.valueOf(item.getCount()));
        if (helper.getAdapterPosition() != currentIndex) {
            helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));
            helper.setImageResource(R.id.iv_main_menu, item.getAbNormalIcon());
        } else {
            helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_light_blue_color));
            helper.setImageResource(R.id.iv_main_menu, item.getNormalIcon());
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
