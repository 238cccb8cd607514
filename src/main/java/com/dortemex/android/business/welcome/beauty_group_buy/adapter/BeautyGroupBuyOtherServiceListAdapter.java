/*
 * Binds one added extra-service row: product name, quantity, formatted total price and remark. It
 * registers the delete and edit buttons as child-click targets, so the owning list's item-child
 * listener receives those taps.
 */
package com.dortemex.android.business.welcome.beauty_group_buy.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.beauty_group_buy.model.BeautyGroupBuyServiceModel;
import com.dortemex.android.lib.util.FormatUtils;

/**
 * 选择创建美容
 */
public class BeautyGroupBuyOtherServiceListAdapter extends BaseQuickAdapter<BeautyGroupBuyServiceModel,
    BaseViewHolder> {

    public BeautyGroupBuyOtherServiceListAdapter() {
        super(R.layout.item_beauty_group_buy_other_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeautyGroupBuyServiceModel item) {

        helper.addOnClickListener(R.id.tv_delete_service);
        helper.addOnClickListener(R.id.tv_edit_service);

        helper.setText(R.id.tv_service_name, item.getProductName());

        // The quantity and remark are shown raw after fixed prefixes. A null remark would appear
        // as the text "null".
        helper.setText(R.id.tv_num, "数量：" + item.getNum());

        helper.setText(R.id.tv_price, FormatUtils.formatPrice(item.getTotalPrice()));

        helper.setText(R.id.tv_remark, "备注：" + item.getReamrk());

    }

}
