/*
 * Lists product rewards per order with the order number, product id, product name and reward
 * amount, on striped rows whose order number is clickable.
 */
package com.dortemex.android.business.employee.performance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.ProductAwardItem;

public class ProduceRewardAdapter extends BaseQuickAdapter<ProductAwardItem, BaseViewHolder> {

    public ProduceRewardAdapter() {
        super(R.layout.item_employee_performance_produce_reward);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductAwardItem item) {

        helper.setText(R.id.tv_orderNo, item.getOrderNo());
        helper.setText(R.id.tv_productID, item.getPid());
        helper.setText(R.id.tv_productName, item.getProductName());
        helper.setText(R.id.tv_Amt, item.getProductAwardAmt());

        // Alternate row backgrounds
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.setBackgroundRes(R.id.ll_item, R.color.th_color_white);
        } else {
            helper.setBackgroundRes(R.id.ll_item, R.color.background_home);
        }
        // Taps on the order number go to this adapter's item-child click listener, not its item
        // click listener.
        helper.addOnClickListener(R.id.tv_orderNo);
    }

}
