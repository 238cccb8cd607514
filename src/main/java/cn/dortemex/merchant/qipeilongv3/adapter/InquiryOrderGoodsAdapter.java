/*
 * Binds part entries into rounded chips and draws an add chip differently from a chosen part. Each
 * bind casts the item to InquiryProductModel, so the data list must hold only that type.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.InquiryProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.lib.util.android.ContextHolder;

/**
 * 配件信息 adapter
 *
 */
public class InquiryOrderGoodsAdapter extends BaseQuickAdapter {


  public InquiryOrderGoodsAdapter() {
    super(R.layout.item_qpl_inquiry_options);
  }

  @Override
  protected void convert(BaseViewHolder helper, Object item) {
    bindProduct(helper, (InquiryProductModel) item);
  }

  protected void bindProduct(BaseViewHolder helper, InquiryProductModel model) {
    // The icon view is always shown; only its drawable changes, an add icon for the add chip and a
    // close icon for a part.
    helper.setGone(R.id.iv_delete, true);
    QMUIRoundLinearLayout container = helper.getView(R.id.qrl_item);
    QMUIRoundButtonDrawable containerBackground = (QMUIRoundButtonDrawable) container.getBackground();
    // The add chip shows just the item name, on a white fill with a gray stroke of raw width 1.
    if (model.isAdd()) {
      helper.setText(R.id.tv_name, model.getItemName());
      containerBackground.setBgData(ContextHolder.getContext().getResources()
          .getColorStateList(R.color.th_color_white));
      containerBackground.setStrokeData(1, ContextHolder.getContext().getResources()
          .getColorStateList(R.color.th_color_gray));
      helper.setImageResource(R.id.iv_delete, R.drawable.icon_blue_add);
    } else {
      // A part with item name X and amount 2 reads "X 2个", on a fill and stroke of the same color.
      helper.setText(R.id.tv_name, model.getItemName() + " " + model.getItemAmount() + "个");
      containerBackground.setBgData(
          ContextHolder.getContext().getResources().getColorStateList(R.color.color_3F1B88EE));
      containerBackground.setStrokeData(1,
          ContextHolder.getContext().getResources().getColorStateList(R.color.color_3F1B88EE));
      helper.setImageResource(R.id.iv_delete, R.drawable.close_blue);
    }
  }

}
