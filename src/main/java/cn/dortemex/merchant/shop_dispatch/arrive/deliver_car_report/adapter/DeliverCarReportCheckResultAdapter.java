/*
 * Shows one check result line: the item's code picks a status icon, and the label is the item name
 * followed by its count and "项". The "ignore" code drops the count. "normal", "qualified" and any
 * unrecognized code share the normal icon. For example, name "Tires" with code "abnormal" and
 * value 2 shows the refuse icon and "Tires 2项".
 */
package cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report.model.DeliverCarReportCheckItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class DeliverCarReportCheckResultAdapter extends BaseQuickAdapter<DeliverCarReportCheckItemModel, BaseViewHolder> {
    /**
     * Package-private, so only classes in this adapter package can create it.
     */
    DeliverCarReportCheckResultAdapter() {
        super(R.layout.item_deliver_car_report_check_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliverCarReportCheckItemModel item) {
        bindCheckResult(helper, item);
    }

    protected void bindCheckResult(BaseViewHolder holder, DeliverCarReportCheckItemModel item) {
        // The code must not be null, because switching on a null String throws
        // NullPointerException before any case is tried.
        switch (item.getCode()) {
            case "need":
                holder.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_attention);
                break;
            case "abnormal":
                holder.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_refuse);
                break;
            case "noCheck":
                holder.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_nocheck);
                break;
            case "normal":
            case "qualified":
                holder.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_normal);
                break;
            case "ignore":
                holder.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_undo);
                break;
            default:
                holder.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_normal);
                break;
        }

        // The count is appended after a space, so value 0 gives "Name 0项", while an "ignore" item
        // shows its bare name.
        holder.setText(R.id.tv_check_result, item.getItemName()
                + (TextUtils.equals(item.getCode(), "ignore") ? "" : " " + item.getItemValue() + "项"));
    }
}
