/*
 * Lists purchase owners, showing a check mark and a blue name for a selected entry, and a hidden
 * mark and a grey name otherwise. Tapping a row toggles its selection. The entry named "全部" sets
 * every entry to the same state, and unchecking any other entry also clears position 0. The select
 * flags on the QPLUserV3 items are the only state.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.QPLUserV3;

public class InquiryPurchaseOwnerAdapter extends BaseQuickAdapter<QPLUserV3, BaseViewHolder> {

    public InquiryPurchaseOwnerAdapter() {
        super(R.layout.item_qpl_select_owner);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QPLUserV3 item) {

        if (item.isSelect()) {
            helper.getView(R.id.iv_confirm).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#FF1B88EE"));
        } else {
            helper.getView(R.id.iv_confirm).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_name, Color.parseColor("#FF6E7681"));
        }

        helper.setText(R.id.tv_name, item.getEmployeeName());
        // The listener is set again on each bind so the lambda captures the item and holder this
        // recycled view currently shows.
        helper.getView(R.id.ll_item).setOnClickListener(view -> {
            onItemClick(item, helper, view);
        });
    }

    @SensorsDataInstrumented
    private void onItemClick(QPLUserV3 item, BaseViewHolder helper, View view) {

        // The all entry is recognized only by its exact display name.
        if ("全部".equals(item.getEmployeeName())) {
            if (item.isSelect()) {
                selectAll(false);
            } else {
                selectAll(true);
            }
        } else {
            if (item.isSelect()) {
                item.setIsSelect(false);
                // Once one owner is unchecked, not all owners are selected, so the entry at
                // position 0 is cleared and rebound.
                if (getData().get(0).isSelect()) {
                    getData().get(0).setIsSelect(false);
                    notifyItemChanged(0);
                }
            } else {
                item.setIsSelect(true);
            }
            // Only the tapped row is rebound, using its position at click time.
            notifyItemChanged(helper.getAdapterPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Gives every entry, the all entry included, the same flag, then rebinds the whole list.
     */
    private void selectAll(boolean selected) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setIsSelect(selected);
        }
        notifyDataSetChanged();
    }

}
