/*
 * Binds each WelcomeOrderInfoModel to a row of the wash-car receive tip popup list, showing the
 * order number and the PID info text.
 */
package com.dortemex.android.business.welcome.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.helper.model.WelcomeOrderInfoModel;

public class WashCarReceiveOrderAdapter extends BaseQuickAdapter<WelcomeOrderInfoModel, BaseViewHolder> {

    public WashCarReceiveOrderAdapter() {
        super(R.layout.business_welcome_layout_wash_car_receive_tip_popup_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, WelcomeOrderInfoModel item) {
        // Views are reused across rows, so both texts are set on every bind. Otherwise a recycled
        // row would keep the previous order's values.
        helper.setText(R.id.tv_bwlwscrtpi_order_id,item.getOrderNo());
        helper.setText(R.id.tv_bwlwscrtpi_order_name,item.getPidInfo());

    }
}
