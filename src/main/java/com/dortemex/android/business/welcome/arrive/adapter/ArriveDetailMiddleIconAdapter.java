/*
 * Fills a grid cell with an icon picked by the option's function code and its display name as the
 * label.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOptionModel;

/**
 * 到店详情中间的功能区按钮适配器
 **/
public class ArriveDetailMiddleIconAdapter extends BaseQuickAdapter<ArriveShopOptionModel, BaseViewHolder> {
  public ArriveDetailMiddleIconAdapter() {
    // The layout must provide iv_function_icon and tv_function_name, which convert sets on each
    // bind.
    super(R.layout.layout_arrive_shop_quick_function);
  }

  /**
   * Several function codes share one icon. A null code throws in the String switch. An unknown
   * code clears the icon, so a recycled view does not keep its previous one.
   */
  @Override
  protected void convert(BaseViewHolder helper, ArriveShopOptionModel item) {
    String functionCode = item.getFunctionCode();
    switch (functionCode) {
      case "isTechnicalSupport":
      case "BaoYangSuggest":
        helper.setImageResource(R.id.iv_function_icon, R.drawable.icon_arrive_mid_byjy);//保养建议
        break;
      case "PurchaseQuote":
        helper.setImageResource(R.id.iv_function_icon, R.drawable.icon_arrive_mid_wcbj);
        break;

      case "VehiclePartEnquiryV2":
        helper.setImageResource(R.id.iv_function_icon, R.drawable.icon_arrive_mid_qcjcx);//汽车件查询
        break;

      case "ServiceCode":
        helper.setImageResource(R.id.iv_function_icon, R.drawable.icon_arrive_mid_ymhx);
        break;

      case "InsurancePhoto":
        helper.setImageResource(R.id.iv_function_icon, R.drawable.icon_arrive_mid_bxpz);//保险拍照
        break;

      case "CreateOrder":
      case "AdaptationQuery":
        helper.setImageResource(R.id.iv_function_icon, R.drawable.icon_arrive_mid_xjdd);//新建订单
        break;

      default:
        helper.setImageResource(R.id.iv_function_icon, 0);
        break;
    }
    helper.setText(R.id.tv_function_name, item.getDisplayName());
  }

}
