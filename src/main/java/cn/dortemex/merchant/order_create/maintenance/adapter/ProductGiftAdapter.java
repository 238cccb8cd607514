/*
 * Binds each gift row with an optional colored tag, the gift's name and an optional description
 * line. Tag colors come as strings from the model; the tag text and visibility are set whether or
 * not the colors could be applied.
 */
package cn.dortemex.merchant.order_create.maintenance.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceProductGift;
import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceTag;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 商品赠品的条目
 */
public class ProductGiftAdapter
    extends BaseQuickAdapter<MaintenanceProductGift, BaseViewHolder> {

  public ProductGiftAdapter() {
    super(R.layout.item_product_gift);
  }

  @Override
  protected void convert(BaseViewHolder helper, MaintenanceProductGift item) {
    bindGift(helper, item);
  }

  /**
   * 绑定赠品的标签、名称和描述
   */
  protected void bindGift(BaseViewHolder holder, MaintenanceProductGift item) {
    MaintenanceTag tag = item.getTag();
    if (tag != null) {
      try {
        // Any exception in this block, including a bad color string or a background that is not a
        // GradientDrawable, leaves the tag's layout look in place.
        int tagColor = Color.parseColor(tag.getTagColor());
        int tagBackGroundColor = Color.parseColor(tag.getTagBackGroundColor());
        // mutate() gives this view its own drawable state, so recoloring one tag does not change
        // other views sharing the same background resource.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.getView(R.id.tv_tag)
            .getBackground().mutate();
        // A zero-width stroke leaves only the fill showing the background color.
        gradientDrawable.setStroke(0, tagBackGroundColor);
        gradientDrawable.setColor(tagBackGroundColor);
        holder.setTextColor(R.id.tv_tag, tagColor);
      } catch (Exception e) {
        //颜色无法解析时保留默认样式
      }

      holder.setText(R.id.tv_tag, tag.getTag());
      holder.setGone(R.id.tv_tag, true);
    } else {
      holder.setGone(R.id.tv_tag, false);
    }
    holder.setText(com.example.lib_dialog.R.id.tv_name, item.getDisplayName());
    // The description shows only when both parts pass ObjectUtil.checkNotNull, and the title and
    // text are joined with no separator.
    if (ObjectUtil.checkNotNull(item.getDescription()) && ObjectUtil
        .checkNotNull(item.getDescriptionTitle())) {
      //展示文字标签
      holder.setText(R.id.tv_description, item.getDescriptionTitle() + item.getDescription());
      holder.setGone(R.id.tv_description, true);
    } else {
      holder.setGone(R.id.tv_description, false);
    }
  }
}
