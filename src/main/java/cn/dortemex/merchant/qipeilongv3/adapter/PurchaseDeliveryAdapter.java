/*
 * Binds delivery records into rows that show the order number, verification code, delivery way,
 * name and phone. Taps on the info button and on the phone number are registered as child clicks
 * for the adapter's child-click listener.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseDeliveryModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 采购配送 adapter
 *
 */
public class PurchaseDeliveryAdapter extends BaseQuickAdapter {


  public PurchaseDeliveryAdapter() {
    super(R.layout.item_purchase_delivery_info);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindDelivery(helper, (PurchaseDeliveryModel) item);
  }

  protected void bindDelivery(BaseViewHolder helper, PurchaseDeliveryModel item) {
    // The name and phone rows are hidden when their text is null or empty. The info button shows
    // only when buttonList is non-null and holds at least one entry.
    helper.setText(R.id.tv_order_no, item.getDeliveryOrderNo())
        .setText(R.id.tv_pay_code, item.getVerificationCode())
        .setText(R.id.tv_delivery_phone, item.getDeliveryPhone())
        .setGone(R.id.ll_name, !TextUtils.isEmpty(item.getDeliveryName()))
        .setGone(R.id.ll_phone, !TextUtils.isEmpty(item.getDeliveryPhone()))
        .setText(R.id.tv_delivery_name, item.getDeliveryName())
        .setText(R.id.tv_delivery_way, item.getDeliveryWay())
        .addOnClickListener(R.id.qrb_delivery_info)
        .addOnClickListener(R.id.tv_delivery_phone)
        .setGone(R.id.qrb_delivery_info, item.getButtonList() != null && item.getButtonList().size() > 0);
  }

}
