/*
 * Shows an employee's monthly summary, one row per EmployeeOrder with the month-day label, the
 * total order count and the score. The count is underlined and registered as a child-click target,
 * so the host receives taps on it through its OnItemChildClickListener.
 */
package cn.dortemex.merchant.shop.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.EmployeeOrder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShopEmployeeOrderOfMonthAdapter extends BaseQuickAdapter<EmployeeOrder,BaseViewHolder> {

    public ShopEmployeeOrderOfMonthAdapter() {
        super(R.layout.row_shop_employee_order_smumary_of_month);
    }

    @Override
    protected void convert(final BaseViewHolder helper,  EmployeeOrder item) {
        bindMonthOrder(helper,item);
    }

    /**
     * 绑定列表单条内容.
     */
    protected void bindMonthOrder(final BaseViewHolder helper,final EmployeeOrder order){
        TextView tv_time=helper.getView(R.id.tv_time);
        TextView tv_order_count=helper.getView(R.id.tv_order_count);
        TextView tv_order_sorce=helper.getView(R.id.tv_order_score);

        // Underlines the count, which is the tappable view in this row.
        tv_order_count.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_time.setText(order.getMonthday());
        tv_order_count.setText(order.getTotalCount());

        // A zero score is shown as "--"; any other value is shown as its number, such as 12 as
        // "12".
        if(order.getScore()==0){
            tv_order_sorce.setText("--");
        }else {
            tv_order_sorce.setText(order.getScore()+"");
        }

        helper.addOnClickListener(R.id.tv_order_count);
    }
}
