/*
 * Renders the orders of one payment group. Each row shows the order number, employee name, pay
 * method, four currency-formatted amounts, a checkbox image, an optional message and a nested
 * product list. Tapping the order header toggles the order's checked flag, refreshes the row and
 * reports the row position to the SelectListener. The order whose number equals sourceOrderNo
 * cannot be toggled. Report taps are registered as child clicks so the parent adapter's item-child
 * listener receives them.
 */
package com.dortemex.android.business.order.pay.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.MergePayOrder;
import com.dortemex.android.lib.util.FormatUtils;

import app.listener.SelectListener;

import logging.Logger2;

public class OrderPaymentSingleOrderAdapter extends BaseQuickAdapter<MergePayOrder, BaseViewHolder> {
    private Activity activity;
    private SelectListener selectListener;
    private String sourceOrderNo;

    OrderPaymentSingleOrderAdapter(Activity activity, SelectListener selectListener, String sourceOrderNo) {
        super(R.layout.item_payment_single_order);
        this.activity = activity;
        this.selectListener = selectListener;
        this.sourceOrderNo = sourceOrderNo;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MergePayOrder item) {
        ImageView imageStatus = helper.getView(R.id.iv_order_status);
        RecyclerView rvProduct = helper.getView(R.id.rv_product);
        TextView tvTech = helper.getView(R.id.tv_tech);
        helper.setText(R.id.tv_orderNo, item.getOrderNo());
        // A null or empty employee name shows "无" instead of a blank.
        if (TextUtils.isEmpty(item.getEmployeeName())) {
            tvTech.setText("无");
        } else {
            tvTech.setText(item.getEmployeeName());
        }
        helper.setText(R.id.tv_pay_method, item.getPayMothed());
        helper.setText(R.id.tv_advance, FormatUtils.formatPrice(item.getSumPaid(), item.getCurrency()));
        helper.setText(R.id.tv_freight, FormatUtils.formatPrice(item.getShippingMoney(), item.getCurrency()));
        helper.setText(R.id.tv_discount, FormatUtils.formatPrice(item.getPromotionMoney(), item.getCurrency()));
        helper.setText(R.id.tv_total, FormatUtils.formatPrice(item.getSumMoney(), item.getCurrency()));

        // The checkbox image always mirrors isChecked, which onOrderClick flips before asking for
        // this row to be rebound.
        if (item.isChecked()) {
            imageStatus.setImageResource(R.drawable.business_base_icon_checkbox_checked);
        } else {
            imageStatus.setImageResource(R.drawable.business_base_icon_checkbox_uncheck);
        }

        // The message view is hidden when the message is null or empty and shown otherwise, so
        // recycled rows never keep a previous order's message.
        if (TextUtils.isEmpty(item.getMsg())) {
            helper.getView(R.id.tv_orderNo_msg).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_orderNo_msg).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_orderNo_msg, item.getMsg());
        }
        helper.addOnClickListener(R.id.tv_report);
        ProductListAdapter productListAdapter = new ProductListAdapter(activity);
        productListAdapter.setNewData(item.getProductList());
        rvProduct.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvProduct.setAdapter(productListAdapter);
        helper.getView(R.id.ll_orderNo).setOnClickListener(v -> {
            onOrderClick(item, helper, v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        helper.addOnClickListener(R.id.tv_report);

        // The line flag is false only for the last order, so the last row differs from the rest.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.view_line, false);
        } else {
            helper.setGone(R.id.view_line, true);
        }
    }

    /**
     * Toggling is refused for the source order, so it keeps whatever checked state it arrived
     * with. For example, with sourceOrderNo "A", a tap on order "A" only logs. A tap on "B" flips
     * its flag, rebinds that row and passes its position within this group to onSelectListener.
     */
    @SensorsDataInstrumented
    private void onOrderClick(MergePayOrder item, BaseViewHolder holder, View v) {
        //切换勾选，源订单不能取消勾选
        if (TextUtils.equals(sourceOrderNo, item.getOrderNo())) {
            Logger2.e("源订单不能取消勾选");
        } else {
            item.setChecked(!item.isChecked());
            notifyItemChanged(holder.getAdapterPosition());
            selectListener.onSelectListener(holder.getAdapterPosition());
        }
    }
}
