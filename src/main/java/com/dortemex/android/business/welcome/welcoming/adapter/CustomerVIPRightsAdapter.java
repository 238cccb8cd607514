/*
 * Binds each VIP rights entry to one row of the item layout, with name and description as text and
 * the light image loaded into the icon view through the shared image loader. It is used as the
 * innermost list, with one instance per rights group row in the search rights adapter.
 */
package com.dortemex.android.business.welcome.welcoming.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.CustomerVIPRightsModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class CustomerVIPRightsAdapter extends BaseQuickAdapter<CustomerVIPRightsModel, BaseViewHolder> {

    public CustomerVIPRightsAdapter() {
        super(R.layout.item_black_card_vip_right);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerVIPRightsModel item) {
        helper.setText(R.id.tv_right_name, item.getName());
        helper.setText(R.id.tv_right_desc, item.getDescription());
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_right_icon), item.getLightImage());
    }
}
