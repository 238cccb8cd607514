/*
 * Binds one product row of a return: the name, the needed and returned counts, and an in-store
 * time whose layout is hidden when the time is empty.
 */
package com.dortemex.android.business.order.needbackv2.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needbackv2.model.OrderBackEnterWareHouseProductsModel;

public class OrderNeedBackProductInfoAdapter extends BaseQuickAdapter<OrderBackEnterWareHouseProductsModel, BaseViewHolder> {
  public OrderNeedBackProductInfoAdapter() {
    super(R.layout.item_order_need_back_info);
  }

  @Override
  protected void convert(BaseViewHolder helper, OrderBackEnterWareHouseProductsModel item) {
    helper.setText(R.id.tv_product_name, item.getName());
    // Counts are written when non-empty; otherwise the view is cleared.
    if (!TextUtils.isEmpty(item.getNeedReturnNum())) {
      helper.setText(R.id.tv_need_back_num, item.getNeedReturnNum());
    } else {
      // Clearing matters because view holders are reused, so a blank count would otherwise show an
      // earlier row's number.
      helper.setText(R.id.tv_need_back_num, "");
    }
    if (!TextUtils.isEmpty(item.getRealReturnNum())) {
      helper.setText(R.id.tv_returned_num, item.getRealReturnNum());
    } else {
      helper.setText(R.id.tv_returned_num, "");
    }
    if (TextUtils.isEmpty(item.getEnteredDateTime())) {
      // The second argument of setGone is visibility: false sets the layout to GONE and true shows
      // it.
      helper.setGone(R.id.ll_in_store_time, false);
    } else {
      helper.setGone(R.id.ll_in_store_time, true);
    }
    // Set even when empty, so a hidden row does not keep stale text if it is shown again for
    // another item.
    helper.setText(R.id.tv_enter_time, item.getEnteredDateTime());
  }

}
