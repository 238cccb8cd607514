/*
 * Binds each expected-option entry into a rounded row and highlights the row whose adapter
 * position equals currentIndex. The caller changes the highlight through setCurrentIndex and must
 * refresh the adapter itself, because the setter only stores the index.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.InquiryExpectItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * 选配期望 adapter
 *
 */
public class InquiryOrderExpectInfoAdapter extends BaseQuickAdapter {

  /**
   * Position of the highlighted row; starting at 0 makes the first entry highlighted before any
   * selection is made.
   */
  private int currentIndex = 0;

  public InquiryOrderExpectInfoAdapter() {
    super(R.layout.item_qpl_inquiry_options);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindExpectItem(helper, (InquiryExpectItemModel) item);
  }


  public int getCurrentIndex() {
    return currentIndex;
  }

  public void setCurrentIndex(int currentIndex) {
    this.currentIndex = currentIndex;
  }

  protected void bindExpectItem(BaseViewHolder helper, InquiryExpectItemModel model) {
    QMUIRoundLinearLayout container = helper.getView(R.id.qrl_item);
    QMUIRoundButtonDrawable containerBackground = (QMUIRoundButtonDrawable) container.getBackground();
    helper.setText(R.id.tv_name, model.getName());
    // Both branches set the background and the text color, so a recycled row that was highlighted
    // before is reset when it now shows an unselected entry.
    if (helper.getAdapterPosition() == currentIndex) {
      containerBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_3F1B88EE));
      helper.setTextColor(R.id.tv_name, ContextHolder.getContext().getResources()
          .getColor(R.color.th_lanhu_head_colors));
    } else {
      containerBackground.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.background_home));
      helper.setTextColor(R.id.tv_name, ContextHolder.getContext().getResources()
          .getColor(R.color.text_label_color));
    }
  }

}
