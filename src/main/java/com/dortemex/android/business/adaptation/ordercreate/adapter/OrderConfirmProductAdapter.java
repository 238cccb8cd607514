/*
 * Binds only the image of each goods item on the order confirmation list, loading its URL into the
 * row's single image view through the shared image loader; no text is bound.
 */
package com.dortemex.android.business.adaptation.ordercreate.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.ordercreate.model.CreateOrderGoodsModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class OrderConfirmProductAdapter extends BaseQuickAdapter<CreateOrderGoodsModel, BaseViewHolder> {
    public OrderConfirmProductAdapter() {
        super(R.layout.item_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateOrderGoodsModel item) {
        ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.iv), item.getImageURL());
    }
}
