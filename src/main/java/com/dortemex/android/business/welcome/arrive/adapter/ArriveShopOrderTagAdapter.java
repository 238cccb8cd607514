/*
 * Shows an order's business tags as labeled buttons, with the data list supplied at construction.
 * One tag code gets a red background and all others get green.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderTagModel;

import java.util.List;

public class ArriveShopOrderTagAdapter extends BaseQuickAdapter<ArriveShopOrderTagModel, BaseViewHolder> {

    /**
     * Package-private, so only code in this package, such as the order card, can build it with the
     * tag list.
     */
    ArriveShopOrderTagAdapter(List<ArriveShopOrderTagModel> list) {
        super(R.layout.item_arrive_shop_order_tag, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopOrderTagModel item) {
        // equals is case-sensitive here, unlike the tag checks in the other adapters, so only the
        // exact code "CarMismatch" turns red.
        if ("CarMismatch".equals(item.getCode())) {
            helper.setBackgroundRes(R.id.bt_tag_name, R.drawable.shape_red_2conners);
        } else {
            helper.setBackgroundRes(R.id.bt_tag_name, R.drawable.business_welcome_shape_light_green_2conners);
        }
        helper.setText(R.id.bt_tag_name, item.getName());
    }
}
