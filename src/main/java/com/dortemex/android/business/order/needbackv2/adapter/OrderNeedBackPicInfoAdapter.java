/*
 * Binds each returned-image record to a list row. The upload type, operator, time and remark are
 * shown as text, and any missing operator, time or remark shows "--". The thumbnail loads from the
 * record's URL. The delete icon and the thumbnail are registered as child click targets, so taps
 * on them go to the adapter's item-child click listener instead of the row click.
 */
package com.dortemex.android.business.order.needbackv2.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needbackv2.model.OrderBackImageDetailsModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class OrderNeedBackPicInfoAdapter extends BaseQuickAdapter<OrderBackImageDetailsModel, BaseViewHolder> {

  public OrderNeedBackPicInfoAdapter() {
    super(R.layout.item_order_need_back_pic_info);
  }

  @Override
  protected void convert(BaseViewHolder helper, OrderBackImageDetailsModel item) {

    // Upload type is set with no empty check, unlike the fields below.
    helper.setText(R.id.tv_back_title, item.getUploadTypeStr());
    helper.setText(R.id.tv_back_operate, TextUtils.isEmpty(item.getCreator()) ? "--" : item.getCreator());
    helper.setText(R.id.tv_operate_time, TextUtils.isEmpty(item.getCreateTime()) ? "--" : item.getCreateTime());
    helper.setText(R.id.tv_remark, "备注：" + (TextUtils.isEmpty(item.getRemark()) ? "--" : item.getRemark()));
    // An empty URL sets the default icon explicitly, so a reused row does not keep another
    // record's thumbnail.
    if (TextUtils.isEmpty(item.getPicUrl())) {
      helper.setImageResource(R.id.iv_back_product_img, R.drawable.business_base_icon_default);
    } else {
      ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_back_product_img), item.getPicUrl());
    }

    helper.addOnClickListener(R.id.iv_delete);
    helper.addOnClickListener(R.id.iv_back_product_img);

  }
}
