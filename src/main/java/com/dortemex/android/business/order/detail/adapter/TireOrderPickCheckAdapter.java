/*
 * Shows each pick entry as a check box labelled with its name and ticked exactly when the entry
 * reports isMatching; no click handling is set up here.
 */
package com.dortemex.android.business.order.detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.TireOrderPickInfo;

public class TireOrderPickCheckAdapter extends BaseQuickAdapter<TireOrderPickInfo, BaseViewHolder> {

    public TireOrderPickCheckAdapter() {
        super(R.layout.item_tire_order_pick_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, TireOrderPickInfo item) {
        // Both branches set the state because a recycled row would otherwise keep the previous
        // item's check.
        if (item.isMatching()) {
            helper.setChecked(R.id.check_box, true);
        } else {
            helper.setChecked(R.id.check_box, false);
        }
        helper.setText(R.id.check_box, item.getName());
    }
}
