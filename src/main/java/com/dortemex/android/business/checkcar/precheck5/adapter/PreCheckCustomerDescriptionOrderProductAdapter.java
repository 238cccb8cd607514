/*
 * Binds one product row of a bound order, showing the product name and its quantity.
 */
package com.dortemex.android.business.checkcar.precheck5.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck5.model.CustomerRequireBindOrderProductModel;
import com.dortemex.android.lib.uikit.textview.THTextView;

public class PreCheckCustomerDescriptionOrderProductAdapter extends BaseQuickAdapter<CustomerRequireBindOrderProductModel, BaseViewHolder> {

    public PreCheckCustomerDescriptionOrderProductAdapter() {
        super(R.layout.business_checkcar_item_customer_description_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerRequireBindOrderProductModel item) {
        // A null item leaves the recycled row's views as they were.
        if (item == null) {
            return;
        }
        TextView tvProductName = (THTextView) helper.getView(R.id.tv_bcicdp_name);
        TextView tvProductSize = (THTextView) helper.getView(R.id.tv_bcicdp_size);
        tvProductName.setText(item.getName());
        // The quantity is prefixed with x, so a size of 3 reads x3.
        tvProductSize.setText("x" + item.getSize());
    }

}
