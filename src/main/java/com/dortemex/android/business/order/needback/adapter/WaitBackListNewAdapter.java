/*
 * Binds the shared order card layout for rows that are either TireOrderModel or
 * OrderBackTaskModel; rows of any other type get only the fixed labels, colour and highlight.
 * orderState holds the same category codes the list fragment uses as type. It decides which
 * timestamp a TireOrderModel row shows and whether an OrderBackTaskModel row shows the call-pickup
 * button. Only OrderBackTaskModel rows register child clicks, and the fragment tells them apart by
 * view id.
 */
package com.dortemex.android.business.order.needback.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.initconfig.AppConfig;
import com.dortemex.android.business.order.model.TireOrderModel;
import com.dortemex.android.business.order.model.OrderBackTaskModel;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.DateUtil;

/**
 * 待退回改版列表
 */
public class WaitBackListNewAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private String orderState;

    /**
     * Row index to highlight, fixed at construction; -1 matches no row.
     */
    private int selectedPosition;
    private boolean isEnabled = true;

    public WaitBackListNewAdapter(String orderState, int selectedPosition) {
        super(R.layout.order_item_new);
        this.orderState = orderState;
        this.selectedPosition = selectedPosition;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void convert(BaseViewHolder helper, T item) {
        // Fixed labels are rewritten on every bind, and the status text is "订单已取消" for every row.
        helper.setText(R.id.tv2, "订单状态");
        helper.setText(R.id.tv6, "订单金额");
        helper.setText(R.id.tv_order_state, "订单已取消");
        if (item instanceof TireOrderModel) {
            TireOrderModel model = (TireOrderModel) item;
            // 1：可退回 2：已退回 3：待取回 4：已取回 NeedCallBack：待退回 TheAbnormal：疑问订单
            switch (orderState) {
                case "1":
                    helper.setText(R.id.tv5, "订单取消时间");
                    helper.setText(R.id.tv_order_confirm_time, DateUtil.getMillisToStringTime(model.getOrderCancelDateTime()));
                    break;
                case "2":
                    helper.setText(R.id.tv5, "退回时间");
                    helper.setText(R.id.tv_order_confirm_time, DateUtil.getMillisToStringTime(model.getOrderSentDate()));
                    break;
                case "3":
                case "4":
                    helper.setText(R.id.tv5, "取货时间");
                    helper.setText(R.id.tv_order_confirm_time, DateUtil.getMillisToStringTime(model.getDriverTime()));
                    break;
                case "TheAbnormal":
                    helper.setText(R.id.tv5, "异常时间");
                    helper.setText(R.id.tv_order_confirm_time, DateUtil.getMillisToStringTime(model.getOrderAbnormalDateTime()));
                    break;
                case "NeedCallBack":
                    helper.setText(R.id.tv5, "订单取消时间");
                    helper.setText(R.id.tv_order_confirm_time, DateUtil.getMillisToStringTime(model.getOrderCancelDateTime()));
                    break;

            }
            helper.setText(R.id.tv_order_no, model.getOrderNo());
            helper.setText(R.id.tv_order_express_state, FormatUtils.formatPrice(model.getSumMoney()));
        } else if (item instanceof OrderBackTaskModel) {
            OrderBackTaskModel model = (OrderBackTaskModel) item;
            helper.setText(R.id.tv5, "订单取消时间");
            helper.setText(R.id.tv_order_confirm_time, DateUtil.getMillisToStringTime(model.getOrderCancelTime()));
            // The after-sale suffix is appended only when present.
            helper.setText(R.id.tv_order_no, String.format("%s%s", model.getOrderNo(), model.getAfterSaleOrderNoStr() != null ? model.getAfterSaleOrderNoStr() : ""));
            helper.setText(R.id.tv_order_express_state, FormatUtils.formatPrice(model.getOrderMoney()));

            // Only these two views are clickable children; the fragment treats btn_call_pickUp as
            // a pickup request and the other as a request to open details.
            helper.addOnClickListener(R.id.rl_all);
            helper.addOnClickListener(R.id.btn_call_pickUp);
            Button button = helper.getView(R.id.btn_call_pickUp);
            // The button shows only for "1"; the text and background below are still set while it
            // is hidden.
            if (orderState.equals("1")) {// 可退回
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }
            // Flag 0 means pickup has not been called yet, the only case in which the fragment
            // sends a request; the label and channel colour (1 gives blue, anything else red) mark
            // the button as actionable, and any other flag shows the finished label.
            if (model.getCallDeliveryFlag() == 0) {
                button.setText("呼叫取件");
                if (AppConfig.getInstance().getAppChannel() == 1) {
                    button.setBackground(mContext.getResources().getDrawable(R.drawable.bg_blue_color_with_4dp_radius_btn));
                } else {
                    button.setBackground(mContext.getResources().getDrawable(R.drawable.bg_red_color_with_4dp_radius_btn));
                }
            } else {
                button.setText("已呼叫取件");
                button.setBackground(mContext.getResources().getDrawable(R.drawable.bg_cancel_color_with_4dp_radius_btn));
            }
        }
        // 金额文字颜色
        helper.setTextColor(R.id.tv_order_express_state, ContextCompat.getColor(mContext, R.color.text_home_num_color));
        // 选中项高亮
        if (helper.getAdapterPosition() == selectedPosition) {
            helper.setBackgroundRes(R.id.rl_all, R.color.click_gray);
        } else {
            helper.setBackgroundRes(R.id.rl_all, R.color.th_color_white);
        }
    }

}
