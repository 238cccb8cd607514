/*
 * Binds one row of a check's result list. The item's code chooses the localized title text and the
 * color of the value text, and the item's value is then written as the value text.
 */
package com.dortemex.android.business.checkcar.deliver_car_report.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.deliver_car_report.model.DeliverCarReportCheckItemModel;

public class ThreeCheckResultAdapter extends
    BaseQuickAdapter<DeliverCarReportCheckItemModel, BaseViewHolder> {

  /**
   * Package-private, so only classes in this package, such as ThreeCheckAdapter, can create it.
   */
  ThreeCheckResultAdapter() {
    super(R.layout.item_deliver_car_report_check_result_v2);
  }

  @Override
  protected void convert(BaseViewHolder helper, DeliverCarReportCheckItemModel item) {
    // Codes are matched exactly and case-sensitively. Abnormal and need color the value red,
    // normal and qualified color it green, and noCheck colors it gray.
    switch (item.getCode()) {
      case "abnormal":
        helper.setText(R.id.tv_idcrcrv2_check_result_title,
            mContext.getResources().getString(R.string.business_check_car_check_abnormal));
        helper.setTextColor(R.id.tv_idcrcrv2_check_result_value,
            mContext.getResources().getColor(R.color.red500));
        break;
      case "normal":
        helper.setText(R.id.tv_idcrcrv2_check_result_title,
            mContext.getResources().getString(R.string.business_check_car_check_normal));
        helper.setTextColor(R.id.tv_idcrcrv2_check_result_value,
            mContext.getResources().getColor(R.color.green500));
        break;
      case "qualified":
        helper.setText(R.id.tv_idcrcrv2_check_result_title,
            mContext.getResources().getString(R.string.business_check_car_check_qualified));
        helper.setTextColor(R.id.tv_idcrcrv2_check_result_value,
            mContext.getResources().getColor(R.color.green500));
        break;
      case "noCheck":
        helper.setText(R.id.tv_idcrcrv2_check_result_title,
            mContext.getResources().getString(R.string.business_check_car_check_noCheck));
        helper.setTextColor(R.id.tv_idcrcrv2_check_result_value,
            mContext.getResources().getColor(R.color.gray400));
        break;
      case "need":
        helper.setText(R.id.tv_idcrcrv2_check_result_title,
            mContext.getResources().getString(R.string.business_check_car_check_need));
        helper.setTextColor(R.id.tv_idcrcrv2_check_result_value,
            mContext.getResources().getColor(R.color.red500));
        break;
    }
    // The value text is set for every code after the switch, so only its color and the title
    // depend on the code.
    helper.setText(R.id.tv_idcrcrv2_check_result_value, item.getItemValue());
  }
}
