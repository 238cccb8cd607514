/*
 * Binds one related-order row with the underlined order number, delivery status, order status and
 * service, and registers the number as a child click target so the adapter's item-child click
 * listener receives its taps.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarOrderInfoModel;

public class TakeSendCarOrderInfoAdapter extends BaseQuickAdapter<TakeSendCarOrderInfoModel, BaseViewHolder> {

    public TakeSendCarOrderInfoAdapter() {
        super(R.layout.item_take_send_car_order);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TakeSendCarOrderInfoModel item) {
        TextView orderNo = helper.getView(R.id.tv_order_no);
        orderNo.setText(item.getOrderNum());
        // setFlags replaces every paint flag, which clears anti-aliasing, so the next line turns
        // it back on.
        orderNo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        orderNo.getPaint().setAntiAlias(true);
        helper.setText(R.id.tv_delivery_status, item.getDeliveryStatusName());
        helper.setText(R.id.tv_order_status, item.getStatusName());
        helper.setText(R.id.tv_service_project, item.getService());
        helper.addOnClickListener(R.id.tv_order_no);
    }
}
