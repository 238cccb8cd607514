/*
 * Shows the product image of each goods item in the order confirmation list; a row binds nothing
 * but the image, which ImageLoaderUtils loads from the item's image URL into the view with id iv.
 */
package cn.dortemex.merchant.order_create.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.model.CreateOrderGoodsModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

/**
 * 新下单，保养确认单项目适配器
 */
public class OrderConfirmProductAdapter extends
    BaseQuickAdapter<CreateOrderGoodsModel, BaseViewHolder> {

  public OrderConfirmProductAdapter() {
    super(R.layout.item_product);
  }

  @Override
  protected void convert(BaseViewHolder helper, CreateOrderGoodsModel item) {
    bindProductImage(helper, item);
  }

  protected void bindProductImage(BaseViewHolder helper, CreateOrderGoodsModel item) {
    ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv), item.getImageURL());
  }
}
