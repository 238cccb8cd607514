/*
 * Renders each channel option as a row showing its channel value, and highlights the row whose
 * list index matches the position held in a shared PositionModel. The caller owns that model.
 * Changing its position and then refreshing the adapter moves the highlight without rebuilding the
 * list.
 */
package com.dortemex.android.business.welcome.verifycode.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.verifycode.model.ServiceChannelModel;

public class SelectChannelAdapter extends BaseQuickAdapter<ServiceChannelModel, BaseViewHolder> {

    /**
     * Shared by reference with the owner and only read here, on every bind; a value such as -1
     * matches no row, so nothing is highlighted.
     */
    private final PositionModel selectionState;

    public SelectChannelAdapter(PositionModel selectionState) {
        super(R.layout.item_order_select_channel);
        this.selectionState = selectionState;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ServiceChannelModel item) {
        if (item == null) {
            return;
        }
        View llChannelItem = helper.getView(R.id.order_dialog_ll_channel_item);
        TextView tvChannelName = helper.getView(R.id.order_dialog_tv_channel_name);
        tvChannelName.setText(item.getChannelValue());
        // indexOf finds the first element equal to this item by equals, so the highlight follows
        // that first occurrence; the list is scanned on each bind.
        if (selectionState.getPosition() == mData.indexOf(item)) {
            llChannelItem.setBackgroundResource(R.drawable.shape_no_bg_blue_4_corners);
            tvChannelName.setTextColor(Color.parseColor("#1B88EE"));
        } else {
            llChannelItem.setBackgroundResource(R.drawable.shape_no_bg_with_4_corners);
            tvChannelName.setTextColor(Color.parseColor("#333333"));
        }
    }
}
