/*
 * Binds menu tabs with a name, an icon and a count badge, and styles the tab at currentIndex as
 * the current one. The index is set from outside, and the caller must refresh the adapter for a
 * change to show.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.InquiryTabModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 采购询价 tab adapter
 *
 */
public class InquiryPurchaseTabAdapter extends BaseQuickAdapter {

  private int currentIndex;

  public InquiryPurchaseTabAdapter(List data) {
    super(R.layout.item_main_menu, data);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindTab(helper, (InquiryTabModel) item);
  }

  public void setCurrentIndex(int currentIndex) {
    this.currentIndex = currentIndex;
  }

  protected void bindTab(BaseViewHolder helper, InquiryTabModel model) {
    helper.setText(R.id.tv_main_menu, model.getName());
    // The badge is hidden for counts of 0 or less. A count of 100 or more reads "99+", so 100
    // shows "99+" and 42 shows "42".
    helper.setGone(com.example.lib_dialog.R.id.tv_count, model.getCount() > 0)
        .setText(com.example.lib_dialog.R.id.tv_count, model.getCount() >= 100 ? "99+" : String.valueOf(model.getCount()));
    // The current tab takes its icon from getNormalIcon, and all other tabs take theirs from
    // getAbNormalIcon.
    if (helper.getAdapterPosition() == currentIndex) {
      helper.setTextColor(R.id.tv_main_menu,
          mContext.getResources().getColor(R.color.text_light_blue_color));
      helper.setImageResource(R.id.iv_main_menu, model.getNormalIcon());
    } else {
      helper.setTextColor(R.id.tv_main_menu,
          mContext.getResources().getColor(R.color.text_non_editable_color));
      helper.setImageResource(R.id.iv_main_menu, model.getAbNormalIcon());
    }
  }

}
