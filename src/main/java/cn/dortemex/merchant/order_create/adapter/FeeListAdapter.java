/*
 * Fills each fee row with the fee name, its display amount and an amount color supplied by the
 * model; convert only delegates to bindFee, which a subclass can override.
 */
package cn.dortemex.merchant.order_create.adapter;

import android.graphics.Color;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.model.MoneyListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 费用列表的适配器
 */
public class FeeListAdapter
    extends BaseQuickAdapter<MoneyListModel, BaseViewHolder> {

  public FeeListAdapter() {
    super(R.layout.item_order_fee);
  }

  @Override
  protected void convert(BaseViewHolder helper, MoneyListModel item) {
    bindFee(helper, item);
  }

  /**
   * 绑定对应费用的名称和对应的价格
   */
  protected void bindFee(BaseViewHolder helper, MoneyListModel item) {
    helper.setText(R.id.tv_fee_type, item.getItemName());
    helper.setText(R.id.tv_fee, item.getDisplayMoney());
    // The model's color string must be in a form Color.parseColor accepts, such as #RRGGBB.
    helper.setTextColor(R.id.tv_fee, Color.parseColor(item.getMoneyColor()));
  }
}
