/*
 * Binds withdrawal order models to rows of one layout through BaseQuickAdapter, which calls
 * convert for each row with its holder and model. Each row shows the order number, status, product
 * name, formatted cost, date and mobile number, plus an after-sale cancel view.
 */
package com.dortemex.android.business.shop.shop.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.WithdrawOrderModel;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FormatUtils;

public class WithdrawOrderListAdapter extends BaseQuickAdapter<WithdrawOrderModel, BaseViewHolder> {

    public WithdrawOrderListAdapter() {
        super(R.layout.item_withdraw_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawOrderModel item) {
        helper.setText(R.id.tv_orderNo, item.getOrderNo());
        helper.setText(R.id.tv_order_status, item.getStatus());
        helper.setText(R.id.tv_order_project_name, item.getProductName());
        helper.setText(R.id.tv_order_price, FormatUtils.formatPrice(item.getCost()));
        helper.setText(R.id.tv_order_date, DateUtil.getMillisToStringTime(item.getDataDate()));
        helper.setText(R.id.tv_order_mob, item.getMobile());
        // Shown only when an after-sale ID is present; both branches set the visibility, so a
        // reused row does not keep the previous order's state.
        if (!TextUtils.isEmpty(item.getAfterSaleId())) {
            helper.setVisible(R.id.tv_after_sale_cancel, true);
        } else {
            helper.setVisible(R.id.tv_after_sale_cancel, false);
        }
    }
}
