/*
 * Shows the rows of ProduceRewardActivity: the order number, the product id, the name and the
 * reward amount, with striped backgrounds. Taps on the order number are sent to that activity,
 * which opens the order detail.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.ProduceRewardItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProduceRewardAdapter extends BaseQuickAdapter {

    public ProduceRewardAdapter() {
        super(R.layout.item_employee_performance_produce_reward);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (ProduceRewardItem) item);
    }

    protected void bindItem(BaseViewHolder holder, ProduceRewardItem item) {
        holder.setText(R.id.tv_orderNo,item.getOrderNo());
        holder.setText(R.id.tv_productID,item.getPid());
        holder.setText(R.id.tv_productName,item.getProductName());
        holder.setText(R.id.tv_Amt,item.getProductAwardAmt());

        // Even adapter positions get a white background and odd ones get background_home. For
        // example, rows 0 and 2 are white and row 1 is shaded.
        if(holder.getAdapterPosition() % 2 == 0){
            holder.setBackgroundRes(R.id.ll_item,R.color.th_color_white);
        }else {
            holder.setBackgroundRes(R.id.ll_item,R.color.background_home);
        }
        // ProduceRewardActivity.onItemChildClick checks for this view id, and then opens the order
        // detail for the row's order number.
        holder.addOnClickListener(R.id.tv_orderNo);
    }
}
