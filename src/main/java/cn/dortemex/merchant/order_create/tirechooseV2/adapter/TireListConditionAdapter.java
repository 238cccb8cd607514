/*
 * Renders sort or filter condition labels, coloring the selected entry blue and showing its arrow
 * icon while the others are gray without the arrow. The selected index starts at 0 and
 * setCurrentPosition only stores it, so the caller must notify the adapter afterwards for the
 * highlight to move.
 */
package cn.dortemex.merchant.order_create.tirechooseV2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class TireListConditionAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

  private int currentPosition;
  private Typeface typeface;

  public TireListConditionAdapter(Context context) {

    super(R.layout.item_tire_list_sort_type);
    // 设置字体
    typeface = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
    currentPosition = 0;
  }

  @Override
  protected void convert(BaseViewHolder holder, String item) {
    holder.setTypeface(R.id.tv_arrow, typeface);
    holder.setText(R.id.tv_name,  item);
    // The layout position is compared so the highlight follows the row's current place in the
    // list.
    holder.setTextColor(R.id.tv_name, Color.parseColor(currentPosition == holder.getLayoutPosition() ? "#1B88EE" : "#27313E"));
    holder.setGone(R.id.tv_arrow, currentPosition == holder.getLayoutPosition());

  }

  public void setCurrentPosition(int currentPosition) {
    this.currentPosition = currentPosition;
  }

  public int getCurrentPosition() {
    return currentPosition;
  }
}
