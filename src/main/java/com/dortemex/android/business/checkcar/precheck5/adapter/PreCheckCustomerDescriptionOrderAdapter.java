/*
 * Binds one bound order per row: its order number, a divider shown on every row but the first, and
 * a nested list of its products filled by PreCheckCustomerDescriptionOrderProductAdapter.
 */
package com.dortemex.android.business.checkcar.precheck5.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck5.model.CustomerRequireBindOrderModel;
import com.dortemex.android.business.checkcar.precheck5.model.CustomerRequireBindOrderProductModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

public class PreCheckCustomerDescriptionOrderAdapter extends BaseQuickAdapter<CustomerRequireBindOrderModel, BaseViewHolder> {

    public PreCheckCustomerDescriptionOrderAdapter() {
        super(R.layout.business_checkcar_item_customer_description_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerRequireBindOrderModel item) {
        if (item == null) {
            return;
        }
        // setGone hides the view when its flag is false, so only position 0 has no divider.
        helper.setGone(R.id.dv_bcicdol_line, helper.getAdapterPosition() != 0);
        THTextView tvItemOrderNo = helper.getView(R.id.tv_bcicdol_orderNo);
        tvItemOrderNo.setText(item.getOrderNo());

        RecyclerView rvProductList = helper.getView(R.id.rv_bcicdol_product_list);
        // A fresh layout manager and product adapter are created on every bind, so recycled rows
        // never keep a previous order's products. When the product list fails
        // ObjectUtil.checkNotNull, the new adapter stays empty.
        rvProductList.setLayoutManager(new LinearLayoutManager(rvProductList.getContext()));
        BaseQuickAdapter<CustomerRequireBindOrderProductModel, BaseViewHolder> productAdapter = new PreCheckCustomerDescriptionOrderProductAdapter();
        rvProductList.setAdapter(productAdapter);
        if (ObjectUtil.checkNotNull(item.getProductList())) {
            productAdapter.setNewData(item.getProductList());
        }
    }

}
