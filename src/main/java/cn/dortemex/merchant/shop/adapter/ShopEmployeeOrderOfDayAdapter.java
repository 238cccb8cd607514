/*
 * Shows one employee's orders for a single day, one row per EmployeeOrder with its time, order
 * number, product name and score. The order number is underlined and registered as a child-click
 * target, so a tap on it reaches the host's OnItemChildClickListener, not the row's item-click
 * listener.
 */
package cn.dortemex.merchant.shop.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.EmployeeOrder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShopEmployeeOrderOfDayAdapter extends BaseQuickAdapter<EmployeeOrder,BaseViewHolder> {

    public ShopEmployeeOrderOfDayAdapter() {
        super(R.layout.row_shop_employee_order_smumary_of_day);
    }

    @Override
    protected void convert(final BaseViewHolder helper,  EmployeeOrder item) {
        bindOrder(helper,item);
    }

    /**
     * 绑定列表单条内容.
     */
    protected void bindOrder(final BaseViewHolder helper,final EmployeeOrder order){
        TextView tv_time=helper.getView(R.id.tv_time);
        TextView tv_orderNo=helper.getView(R.id.tv_orderNo);
        TextView tv_orderType=helper.getView(R.id.tv_orderType);
        TextView tv_score=helper.getView(R.id.tv_cut);

        // Underlines the order number, the view that is registered as clickable at the end of this
        // method.
        tv_orderNo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        tv_time.setText(order.getCreateTime());
        tv_orderNo.setText(order.getOrderNo());
        tv_orderType.setText(order.getProductName());
        // A score of exactly 0 is shown as "--"; for example, 0 becomes "--" and 7 becomes "7".
        if(order.getScore()==0){
            tv_score.setText("--");
        }else {
            // Appending "" turns the number into text before it reaches setText.
            tv_score.setText(order.getScore()+"");
        }

        // The library routes taps on this child view to the adapter's OnItemChildClickListener,
        // with this row's position.
        helper.addOnClickListener(R.id.tv_orderNo);
    }
}
