/*
 * Binds each delivery record into one item_purchase_delivery_info row, copying order number,
 * verification code, phone, expected arrival time, name and delivery way as text, and hiding the
 * name and phone rows when those values are empty.
 */
package com.dortemex.android.business.purchase.purchase.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.purchase.model.PurchaseDeliveryModel;

public class PurchaseDeliveryAdapter extends BaseQuickAdapter<PurchaseDeliveryModel, BaseViewHolder> {

    public PurchaseDeliveryAdapter() {
        super(R.layout.item_purchase_delivery_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseDeliveryModel item) {
        helper.setText(R.id.tv_order_no, item.getDeliveryOrderNo());
        helper.setText(R.id.tv_pay_code, item.getVerificationCode());
        helper.setText(R.id.tv_delivery_phone, item.getDeliveryPhone());
        helper.setGone(R.id.ll_name, !TextUtils.isEmpty(item.getDeliveryName()));
        helper.setGone(R.id.ll_phone, !TextUtils.isEmpty(item.getDeliveryPhone()));
        helper.setText(R.id.tv_delivery_time, item.getExpectedArrivedTime());
        helper.setText(R.id.tv_delivery_name, item.getDeliveryName());
        helper.setText(R.id.tv_delivery_way, item.getDeliveryWay());
        // Taps on the info button and on the phone number are not handled here; they go to
        // whatever listener is registered as the adapter's item child click listener.
        helper.addOnClickListener(R.id.qrb_delivery_info);
        helper.addOnClickListener(R.id.tv_delivery_phone);

        // The info button shows only when the item has at least one button entry, and a null list
        // counts as none.
        helper.setGone(R.id.qrb_delivery_info,
                item.getButtonList() != null && item.getButtonList().size() > 0);
    }
}
