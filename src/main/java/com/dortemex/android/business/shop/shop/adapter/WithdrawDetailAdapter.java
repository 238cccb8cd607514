/*
 * Binds withdrawal application entries, showing each one's type, remark and apply money.
 */
package com.dortemex.android.business.shop.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.WithdrawApplication;
import com.dortemex.android.lib.util.FormatUtils;

public class WithdrawDetailAdapter extends BaseQuickAdapter<WithdrawApplication, BaseViewHolder> {

    public WithdrawDetailAdapter() {
        super(R.layout.item_withdrawable_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawApplication item) {
        helper.setText(R.id.tv_withdraw_type, item.getWithdrawalType());
        helper.setText(R.id.tv_withdraw_remark, item.getRemark());
        // Type and remark are shown as stored; only the amount is formatted, through
        // FormatUtils.formatPrice.
        helper.setText(R.id.tv_withdraw_money, FormatUtils.formatPrice(item.getApplyMoney()));
    }
}
