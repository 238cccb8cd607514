/*
 * Lists picture-type choices with one marked as selected; selectPos holds the chosen adapter
 * position, and -1 means nothing is chosen yet.
 */
package com.dortemex.android.business.order.needbackv2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.needbackv2.model.OrderBackPicTypeModel;

public class OrderNeedBackPicTypeAdapter extends BaseQuickAdapter<OrderBackPicTypeModel, BaseViewHolder> {


  private int selectPos = -1;

  public OrderNeedBackPicTypeAdapter() {
    super(R.layout.item_order_need_back_pic_type);
  }

  @Override
  protected void convert(BaseViewHolder helper, OrderBackPicTypeModel item) {
    helper.setText(R.id.tv_pic_type, item.getName());
    // While nothing is chosen, the first row bound whose upload button status is true claims the
    // selection; rows bound later no longer change it.
    if (selectPos == -1) {
      if (item.isUploadButtonStatus()) {
        selectPos = helper.getAdapterPosition();
      }
    }
    if (selectPos == helper.getAdapterPosition()) {
      helper.setImageResource(R.id.iv_type_select, R.drawable.business_base_icon_selected);
    } else {
      helper.setImageResource(R.id.iv_type_select, R.drawable.business_base_icon_unselect);
    }
  }

  public int getSelectPos() {
    return selectPos;
  }

  /**
   * Only stores the position; rows show the new mark once they are bound again.
   */
  public void setSelectPos(int selectPos) {
    this.selectPos = selectPos;
  }
}
