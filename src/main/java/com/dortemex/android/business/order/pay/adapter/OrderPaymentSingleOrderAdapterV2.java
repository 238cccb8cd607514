/*
 * Renders one payment group's MergeOrderV2 orders. Each row shows the order number, employee name,
 * pay method, four amounts converted from cents, a checkbox image, an optional message and a
 * nested ProductListAdapterV2 list. Tapping the order header flips the checked flag, rebinds the
 * row and reports its position to the SelectListener, unless the order number equals
 * sourceOrderNo. Report taps are registered as child clicks, which the group adapter forwards to
 * its feedback listener.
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
import com.dortemex.android.business.order.detail.model.MergeOrderV2;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;

import app.listener.SelectListener;

import logging.Logger2;

public class OrderPaymentSingleOrderAdapterV2 extends BaseQuickAdapter<MergeOrderV2, BaseViewHolder> {
    private Activity activity;
    private SelectListener selectListener;
    private String sourceOrderNo;

    /**
     * Package-private, so instances come from classes in this package, such as the group adapter
     * that builds one per bind.
     */
    OrderPaymentSingleOrderAdapterV2(Activity activity, SelectListener selectListener, String sourceOrderNo) {
        super(R.layout.item_payment_single_order);
        this.activity = activity;
        this.selectListener = selectListener;
        this.sourceOrderNo = sourceOrderNo;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MergeOrderV2 item) {
        ImageView imageStatus = helper.getView(R.id.iv_order_status);
        RecyclerView rvProduct = helper.getView(R.id.rv_product);
        TextView tvTech = helper.getView(R.id.tv_tech);
        helper.setText(R.id.tv_orderNo, item.getOrderNo());
        if (TextUtils.isEmpty(item.getEmployeeName())) {
            tvTech.setText("无");
        } else {
            tvTech.setText(item.getEmployeeName());
        }
        helper.setText(R.id.tv_pay_method, item.getPayMothed());
        // 金额以分为单位，转换为元显示
        try {
            // Each amount is set only when it is non-null. A null amount clears the field.
            // Dividing by 100.00 gives yuan as a double before
            // formatting; for example, 12345 becomes "123.45" and 1000 becomes "10.0".
            if(ObjectUtil.checkNotNull(item.getSumPaid())) {
                // A small value keeps its fraction: 5 cents becomes 0.05, so "0.05" is the string
                // given to formatPrice along with the currency.
                helper.setText(R.id.tv_advance, FormatUtils.formatPrice(String.valueOf(item.getSumPaid()/100.00), item.getCurrency()));
            } else {
                helper.setText(R.id.tv_advance, "");
            }
            if(ObjectUtil.checkNotNull(item.getShippingMoney())) {
                helper.setText(R.id.tv_freight, FormatUtils.formatPrice(String.valueOf(item.getShippingMoney()/100.00), item.getCurrency()));
            } else {
                helper.setText(R.id.tv_freight, "");
            }
            if(ObjectUtil.checkNotNull(item.getPromotionMoney())) {
                helper.setText(R.id.tv_discount, FormatUtils.formatPrice(String.valueOf(item.getPromotionMoney()/100.00), item.getCurrency()));
            } else {
                helper.setText(R.id.tv_discount, "");
            }
            if(ObjectUtil.checkNotNull(item.getSumMoney())) {
                helper.setText(R.id.tv_total, FormatUtils.formatPrice(String.valueOf(item.getSumMoney()/100.00), item.getCurrency()));
            } else {
                helper.setText(R.id.tv_total, "");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // The image follows isChecked on every bind, so after onOrderClick calls notifyItemChanged
        // the row shows the new state.
        if (item.isChecked()) {
            imageStatus.setImageResource(R.drawable.business_base_icon_checkbox_checked);
        } else {
            imageStatus.setImageResource(R.drawable.business_base_icon_checkbox_uncheck);
        }

        // A null or empty message hides the view; otherwise the view is shown with the text.
        if (TextUtils.isEmpty(item.getMsg())) {
            helper.getView(R.id.tv_orderNo_msg).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_orderNo_msg).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_orderNo_msg, item.getMsg());
        }
        helper.addOnClickListener(R.id.tv_report);
        ProductListAdapterV2 productListAdapter = new ProductListAdapterV2(activity);
        productListAdapter.setNewData(item.getProductList());
        // Product list scrolling is off so every product row is laid out inside the outer scroll.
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

        // Only the last order passes false for the line flag. The check reruns on each bind
        // because rows are recycled.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.view_line, false);
        } else {
            helper.setGone(R.id.view_line, true);
        }
    }

    /**
     * For sourceOrderNo "S1", a tap on order "S1" only logs and nothing changes. A tap on "S2"
     * flips its checked flag, rebinds that row and calls onSelectListener with its position in
     * this group's list, not in the outer group list.
     */
    @SensorsDataInstrumented
    private void onOrderClick(MergeOrderV2 item, BaseViewHolder holder, View v) {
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
