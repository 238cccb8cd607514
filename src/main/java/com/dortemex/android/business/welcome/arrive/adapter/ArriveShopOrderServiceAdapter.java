/*
 * Renders each product of an expanded order as a row showing only the product name. The order card
 * creates one of these on each bind and feeds it the products after the first.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.ProductInfoModel;

public class ArriveShopOrderServiceAdapter extends BaseQuickAdapter<ProductInfoModel, BaseViewHolder> {

    public ArriveShopOrderServiceAdapter() {
        super(R.layout.item_arrive_shop_order_service);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductInfoModel item) {
        helper.setText(R.id.tv_service_name, item.getName());
    }
}
