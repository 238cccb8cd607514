/*
 * Binds one product line of the settlement screen, showing the product image, name, purchase price
 * and quantity. The price goes through CommonUtils2.formatPriceWithoutMark and then the
 * price_format string, and the quantity is prefixed with "x", so a product with 3 units shows
 * "x3".
 */
package cn.dortemex.merchant.shoppingcart.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shoppingcart.model.ShoppingCartProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public class PurchaseOrderSettlementProductListAdapter extends BaseQuickAdapter<ShoppingCartProductModel, BaseViewHolder> {

    public PurchaseOrderSettlementProductListAdapter() {
        super( R.layout.item_purchase_order_product_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartProductModel item) {
        bindProduct(helper,item);
    }

    protected void bindProduct(BaseViewHolder holder, ShoppingCartProductModel model) {
        String url = model.getProductUrl();

        ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_img), url);
        holder
                .setText(R.id.tv_name, model.getProductName());

        ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_img), url);
        holder
                .setText(R.id.tv_name, model.getProductName())
                .setText(R.id.tv_price, mContext.getString(R.string.price_format, CommonUtils2.formatPriceWithoutMark(model.getPurchasePrice())))
                .setText(R.id.tv_num, "x"+ model.getNums());
    }





}
