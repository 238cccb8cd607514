/*
 * Binds one check result row: the code picks the status icon, and the label joins the item name
 * with its value count.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportCheckItemModel;

public class DeliverCarReportCheckResultAdapter extends BaseQuickAdapter<DeliverCarReportCheckItemModel, BaseViewHolder> {

    /**
     * Package-private constructor, so only classes in this package create it.
     */
    DeliverCarReportCheckResultAdapter() {
        super(R.layout.item_deliver_car_report_check_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DeliverCarReportCheckItemModel item) {
        // getCode() must not be null, since switching on a null String throws
        // NullPointerException.
        switch (item.getCode()) {
            case "normal":
                //不需要处理
                helper.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_normal);
                break;
            case "ignore":
                //不检查
                helper.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_undo);
                break;
            case "noCheck":
                //无法检测
                helper.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_nocheck);
                break;
            case "abnormal":
                //需要拒绝
                helper.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_refuse);
                break;
            case "need":
                //需要关注
                helper.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_attention);
                break;
            case "qualified":
                //合格
                helper.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_normal);
                break;
            // Unknown codes use the same icon as "normal" and "qualified".
            default:
                helper.setImageResource(R.id.iv_check_result_icon, R.drawable.icon_check_normal);
        }

        // Example: name "Brakes", value 2 and code "need" give "Brakes 2项"; with code "ignore"
        // only "Brakes" is shown.
        String content = (item.getItemName() + (TextUtils.equals(item.getCode(), "ignore") ? "" : " " + item.getItemValue() + "项"));

        helper.setText(R.id.tv_check_result, content);
    }
}
