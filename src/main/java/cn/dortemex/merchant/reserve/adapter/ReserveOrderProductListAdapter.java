/*
 * Binds the products nested inside an order row, showing each name and its count prefixed with
 * "x", so a count of 3 shows "x3". Its package-private constructor means it is created within this
 * package, as ReserveOrderListAdapter does per order.
 */
package cn.dortemex.merchant.reserve.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveOrderProductListAdapter extends BaseQuickAdapter<ReserveProductModel, BaseViewHolder> {

    ReserveOrderProductListAdapter() {
        super(R.layout.item_reserve_order_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveProductModel item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ReserveProductModel data) {
        holder.setText(R.id.tv_product_product_name, data.getName());
        holder.setText(R.id.tv_product_num, "x" + data.getCount());
    }
}
