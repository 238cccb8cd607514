/*
 * Shows a list of channels as rows of text and turns a tap on a row into a callback to one
 * registered listener. Each bind sets the channel text and attaches a fresh click handler to the
 * row. The handler works out the row's data index, keeps it in selectPosition, logs it and passes
 * it with the model to the listener. It then reports the click to analytics. selectPosition stays
 * -1 until the first tap made while a listener is set.
 */
package com.dortemex.android.business.order.dialog.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderChannelModel;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

import logging.Logger2;

public class OrderChannelListAdapter extends BaseQuickAdapter<OrderChannelModel, BaseViewHolder> {

    public OrderChannelListAdapter(List<OrderChannelModel> data) {
        super(R.layout.item_order_channel_select, data);
    }

    //当前页的位置
    private int selectPosition = -1;

    /**
     * Null until setItemClickListener is called; while null, taps are only reported to analytics
     * and selectPosition is not changed.
     */
    OnItemClickListener2 itemClickListener;

    @Override
    protected void convert(BaseViewHolder helper, OrderChannelModel item) {
        if (helper != null && ObjectUtil.checkNotNull(item)) {
            if (ObjectUtil.checkNotNull(item.getChannelValue())) {
                ((TextView) helper.getView(R.id.nameTv)).setText(item.getChannelValue());
            }

            if (helper.itemView != null) {
                // The lambda captures the holder rather than a position, so the index is read when
                // the tap happens and is still correct after rows move.
                helper.itemView.setOnClickListener(v -> handleItemClick(helper, item, v));
            }
        }
    }

    @SensorsDataInstrumented
    private void handleItemClick(BaseViewHolder helper, OrderChannelModel item, View view) {
        if (itemClickListener != null) {
            // Header rows are subtracted so the index matches the data list; for example, with one
            // header, layout position 3 gives index 2.
            selectPosition = helper.getLayoutPosition() - getHeaderLayoutCount();
            Logger2.i("selectPosition = " + selectPosition);
            itemClickListener.onItemClick(selectPosition, item);
        }
        // This runs whether or not a listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public void setItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener2 {
        public void onItemClick(int position, OrderChannelModel model);
    }

    public OnItemClickListener2 getItemClickListener() {
        return itemClickListener;
    }

    public int getSelectPosition() {
        return selectPosition;
    }



}
