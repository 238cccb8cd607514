/*
 * Binds withdrawal detail records into item_withdrawable_detail rows, showing the withdrawal type,
 * the remark and the formatted apply amount.
 */
package cn.dortemex.merchant.main.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.WithdrawDetailModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;

public class WithdrawDetailAdapter extends BaseQuickAdapter<WithdrawDetailModel, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, WithdrawDetailModel item) {
        bindWithdrawDetail(helper, item);
    }

    /**
     * No data list is passed here, so items must be set through the adapter's data methods before
     * any rows appear.
     */
    public WithdrawDetailAdapter() {
        super(R.layout.item_withdrawable_detail);
    }

    protected void bindWithdrawDetail(BaseViewHolder helper, WithdrawDetailModel item) {

        helper.setText(R.id.tv_withdraw_type, item.getWithdrawalType());
        helper.setText(R.id.tv_withdraw_remark, item.getRemark());
        // The apply amount is shown through CommonUtils2.formatPrice rather than as the raw value.
        helper.setText(R.id.tv_withdraw_money, CommonUtils2.formatPrice(item.getApplyMoney()));

    }
}
