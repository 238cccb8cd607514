/*
 * Lists order fees as rows of item name and display amount, tinting each amount with the colour
 * string carried by its model.
 */
package com.dortemex.android.business.adaptation.ordercreate.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.ordercreate.model.MoneyListModel;

public class FeeListAdapter extends BaseQuickAdapter<MoneyListModel, BaseViewHolder> {
    public FeeListAdapter() {
        super(R.layout.item_order_fee);
    }

    @Override
    protected void convert(BaseViewHolder helper, MoneyListModel item) {
        helper.setText(R.id.tv_fee_type, item.getItemName());
        helper.setText(R.id.tv_fee, item.getDisplayMoney());
        // Color.parseColor throws IllegalArgumentException if the model's colour text is not a
        // format it accepts, such as "#RRGGBB".
        helper.setTextColor(R.id.tv_fee, Color.parseColor(item.getMoneyColor()));
    }
}
