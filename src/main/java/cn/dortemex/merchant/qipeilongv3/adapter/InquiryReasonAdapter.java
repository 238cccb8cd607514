/*
 * Binds cancel-reason strings with a choice icon and marks the row whose adapter position equals
 * currentIndex. The owner sets and reads the index and refreshes the list itself.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 取消原因 adapter
 *
 */
public class InquiryReasonAdapter extends BaseQuickAdapter {

  /**
   * Starts at -1, so no row is marked before a reason is picked.
   */
  private int currentIndex = -1;

  public InquiryReasonAdapter() {
    super(R.layout.item_qpl_v3_cancel_reason);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindReason(helper, (String) item);
  }

  public int getCurrentIndex() {
    return currentIndex;
  }

  public void setCurrentIndex(int currentIndex) {
    this.currentIndex = currentIndex;
  }

  protected void bindReason(BaseViewHolder helper, String item) {
    helper.setText(R.id.tv_name, item);
    if (currentIndex != helper.getAdapterPosition()) {
      helper.setImageResource(R.id.iv_choose, R.drawable.icon_unselect);
    } else {
      helper.setImageResource(R.id.iv_choose, R.drawable.icon_selected);
    }

  }

}
