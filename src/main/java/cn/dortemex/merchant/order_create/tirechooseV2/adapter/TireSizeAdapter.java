/*
 * Shows tire size strings as rounded choices with a right-side icon, highlighting the one equal to
 * the size passed at construction. TextUtils.equals makes the match null-safe: a null selectedSize
 * highlights nothing unless an item is also null. selectedSize is set only in the constructor, and
 * taps reach the owner through the child click registered on the button.
 */
package cn.dortemex.merchant.order_create.tirechooseV2.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.android.ContextHolder;

public class TireSizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

  private String selectedSize;

  public TireSizeAdapter(String selectedSize) {

    super(R.layout.item_tire_size_v2_bt);
    this.selectedSize = selectedSize;
  }

  @Override
  protected void convert(BaseViewHolder holder, String item) {

    QMUIRoundLinearLayout qrbChoose = holder.getView(R.id.qrb_choose);
    // The right icon is shown on every row.
    holder.setGone(R.id.iv_right, true);

    TextView tvName = holder.getView(R.id.tv_name);
    tvName.setText(item);
    // Both branches set fill, border and text color so a recycled row never keeps the previous
    // size's highlight.
    final QMUIRoundButtonDrawable qrButtonDrawable = ((QMUIRoundButtonDrawable) qrbChoose.getBackground());
    if (TextUtils.equals(item, selectedSize)) {
      qrButtonDrawable.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.color_EEF7FF));
      qrButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.head_colors));
      tvName.setTextColor(ContextCompat.getColor(ContextHolder.getContext(),R.color.head_colors));
    }else {
      qrButtonDrawable.setBgData(ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.background_f5));
      qrButtonDrawable.setStrokeData(1, ContextCompat.getColorStateList(ContextHolder.getContext(), R.color.shop_text_color));
      tvName.setTextColor(ContextCompat.getColor(ContextHolder.getContext(),R.color.shop_text_color));
    }
    holder.addOnClickListener(R.id.qrb_choose);
  }
}
