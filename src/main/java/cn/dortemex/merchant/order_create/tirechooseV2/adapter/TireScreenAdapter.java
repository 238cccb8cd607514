/*
 * Draws each filter option as a rounded button whose look follows the option's select flag: light
 * blue fill with blue border and text when selected, gray fill and border with dark text
 * otherwise. The adapter does not change selection itself; it registers the button as a
 * child-click target, and TireBrandPatternAdapter flips the flag and calls notifyItemChanged so
 * convert repaints the cell.
 */
package cn.dortemex.merchant.order_create.tirechooseV2.adapter;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.adaptation.tirechoose.model.TireChooseItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.android.ContextHolder;

public class TireScreenAdapter extends BaseQuickAdapter<TireChooseItem, BaseViewHolder> {

  public TireScreenAdapter() {

    super(R.layout.item_tire_list_v2_bt);
  }

  @Override
  protected void convert(BaseViewHolder holder, TireChooseItem item) {

    final QMUIRoundButton qrbChoose = holder.getView(R.id.qrb_choose);
    holder.setText(R.id.qrb_choose,  item.getName());
    // The background is cast to QMUIRoundButtonDrawable so fill and border colors (border width 1)
    // can change per bind; both branches set both so a recycled cell never keeps the previous
    // option's colors.
    final QMUIRoundButtonDrawable qrButtonDrawable = ((QMUIRoundButtonDrawable) qrbChoose.getBackground());
    if (item.isSelect()) {
      qrButtonDrawable.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_EEF7FF));
      qrButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.head_colors));
      qrbChoose.setTextColor(ContextCompat.getColor(ContextHolder.getContext(),R.color.head_colors));
    }else {
      qrButtonDrawable.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_F7F7F8));
      qrButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_F7F7F8));
      qrbChoose.setTextColor(ContextCompat.getColor(ContextHolder.getContext(),R.color.th_color_gray_33));
    }
    holder.addOnClickListener(R.id.qrb_choose);
  }
}
