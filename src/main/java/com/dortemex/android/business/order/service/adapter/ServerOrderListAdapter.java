/*
 * Binds each OrderRecordModel to one order row, setting the number, project name, time and a phone
 * number filtered by UiHelper with the app's phoneFilterFlag. It also registers the price view and
 * the whole row for child clicks.
 */
package com.dortemex.android.business.order.service.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderRecordModel;
import com.dortemex.android.lib.util.android.UiHelper;

public class ServerOrderListAdapter extends BaseQuickAdapter<OrderRecordModel, BaseViewHolder> {

    public ServerOrderListAdapter() {
        super(R.layout.order_item_old);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderRecordModel item) {

        helper.setText(R.id.tv_order_no, item.getOrderNo())
                .setText(R.id.tv_order_project, item.getName())
                .setText(R.id.tv_order_confirm_time, item.getOrderDatetime())
                .addOnClickListener(R.id.tv_order_confirm_price)
                .addOnClickListener(R.id.ll_view);

        // With the new settlement status, the price view shows one of two fixed labels depending
        // on isCanCheckDetails; otherwise it shows getSettlementMoney as it is.
        if (item.isNewSettlementStatus()) {
            if (item.isCanCheckDetails()) {
                helper.setText(R.id.tv_order_confirm_price, "查看结算");
            } else {
                helper.setText(R.id.tv_order_confirm_price, "结算生成中");
            }
        } else {
            helper.setText(R.id.tv_order_confirm_price, item.getSettlementMoney());
        }

        helper.setText(R.id.tv_order_order_customer, UiHelper.filterPhone(item.getUserTel(), AppConfig.phoneFilterFlag));
    }
}
