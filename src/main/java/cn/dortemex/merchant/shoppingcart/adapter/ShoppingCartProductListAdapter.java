/*
 * Binds each shopping-cart product row in a list. It fills both a failed-product layout and a
 * valid-product layout, then shows only one of them for each item. The constructor fixes two modes
 * for the adapter's lifetime. localEditing chooses between editable quantity controls with the
 * local-editing checkbox and a read-only count with the regular checkbox. showOnlySellingPrice
 * chooses which price block is visible. BaseQuickAdapter calls convert for each row, and convert
 * hands the work to bindProductItem. Taps on the checkbox, plus, minus and remove views reach the
 * adapter's item-child click callback.
 */
package cn.dortemex.merchant.shoppingcart.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shoppingcart.model.ShoppingCartProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public class ShoppingCartProductListAdapter extends BaseQuickAdapter<ShoppingCartProductModel, BaseViewHolder> {

    /**
     * When true, rows read getIsLocalEditingChecked and getLocalInputNum and show stock-based plus
     * and minus icons. When false, rows read getChecked, getNums and getActiveStatus instead.
     */
    private boolean localEditing;
    private boolean showOnlySellingPrice;

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartProductModel item) {
        bindProductItem(helper, item);
    }

    public ShoppingCartProductListAdapter(boolean localEditing, boolean showOnlySellingPrice) {
        super(R.layout.item_shopping_cart_product_layout);
        this.localEditing = localEditing;
        this.showOnlySellingPrice = showOnlySellingPrice;
    }

    /**
     * Most conditions below set the same view in both branches. This matters because row holders
     * are reused, and a view left unset would keep the previous item's state.
     */
    protected void bindProductItem(BaseViewHolder holder, ShoppingCartProductModel item) {
        String productImgUrl = item.getProductUrl();
        ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_failed_product_img), productImgUrl);
        //无效商品
        holder.setText(R.id.tv_failed_product_name, item.getProductName());
        //有效商品
        ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_img), productImgUrl);
        holder.setText(R.id.tv_name, item.getProductName());
        // In setGone the flag means visible. With showOnlySellingPrice true, only the single
        // selling-price block shows; otherwise only the selling-and-purchase block shows.
        holder.setGone(R.id.ll_only_selling_price_layout, showOnlySellingPrice);
        holder.setGone(R.id.ll_selling_and_purchase_price_layout, !showOnlySellingPrice);
        holder.setText(R.id.tv_purchase_price, CommonUtils2.formatPriceWithoutMark(item.getPurchasePrice()));
        // 销售价
        if (ObjectUtil.checkNull(item.getActivityPrice())) {
            holder.setText(R.id.tv_ony_selling_price, CommonUtils2.formatPrice(item.getPrice()));
            holder.setText(R.id.tv_selling_price, String.format("销售价:%s", CommonUtils2.formatPrice(item.getPrice())));
        } else {
            holder.setText(R.id.tv_ony_selling_price, CommonUtils2.formatPrice(item.getActivityPrice()));
            holder.setText(R.id.tv_selling_price, String.format("销售价:%s", CommonUtils2.formatPrice(item.getActivityPrice())));
        }
        holder.setVisible(R.id.ll_stock, item.isSelfFlag());
        if (localEditing) {
            if (item.getIsLocalEditingChecked()) {
                holder.setImageResource(R.id.iv_selected, R.drawable.cick_yes);
            } else {
                holder.setImageResource(R.id.iv_selected, R.drawable.icon_unselect);
            }
            int productNumber = item.getLocalInputNum();
            // A shortage is flagged only for items with the self flag whose entered quantity
            // exceeds the small-warehouse stock. For example, with stock 3, an input of 4 shows
            // the label and switches the count to text_home_num_color, while an input of 3 keeps
            // it black.
            boolean tvInventoryShortage = productNumber > item.getSmallWareHouseStock() && item.isSelfFlag();
            holder.setGone(R.id.tv_inventory_shortage, tvInventoryShortage);

            if (tvInventoryShortage) {
                holder.setTextColor(R.id.item_child_child_count_txt, mContext.getResources().getColor(R.color.text_home_num_color));
            } else {
                holder.setTextColor(R.id.item_child_child_count_txt, mContext.getResources().getColor(R.color.th_color_black));
            }

            // Minus is drawn enabled only above 1, and plus only below the stock. With stock 3, an
            // input of 1 disables minus and an input of 3 disables plus. Only the icons change;
            // both buttons still register clicks below.
            if (productNumber > 1) {
                holder.setImageResource(R.id.item_child_child_jian_bt, R.drawable.icon_cut_enable);
            } else {
                holder.setImageResource(R.id.item_child_child_jian_bt, R.drawable.icon_cut_disable);
            }
            // Unlike the shortage check, this comparison ignores the self flag.
            if (productNumber < item.getSmallWareHouseStock()) {
                holder.setImageResource(R.id.item_child_child_jia_bt, R.drawable.icon_add_enable);
            } else {
                holder.setImageResource(R.id.item_child_child_jia_bt, R.drawable.icon_add_disable);
            }
        } else {
            if (item.getChecked()) {
                holder.setImageResource(R.id.iv_selected, R.drawable.cick_yes);
            } else {
                holder.setImageResource(R.id.iv_selected, R.drawable.icon_unselect);
            }

            holder.setText(R.id.tv_edited_num, "x" + item.getNums());
            // A non-zero active status highlights the count and also shows the shortage label.
            if (item.getActiveStatus() != 0) {
                holder.setTextColor(R.id.tv_edited_num, mContext.getResources().getColor(R.color.text_home_num_color));
            } else {
                holder.setTextColor(R.id.tv_edited_num, mContext.getResources().getColor(R.color.dark_gray));
            }

            holder.setGone(R.id.tv_inventory_shortage, item.getActiveStatus() != 0);
        }
        // This is set outside both mode branches, so the count text always shows getLocalInputNum,
        // even in the non-editing mode.
        holder.setText(R.id.item_child_child_count_txt, String.valueOf(item.getLocalInputNum()));
        holder.setText(R.id.tv_puhuo_num, "铺货 " + item.getShopStock());
        holder.setText(R.id.tv_waicai_num, "外采 " + item.getExternalStock());
        holder.setText(R.id.bt_capital_stock, "小仓 " + item.getSmallWareHouseStock());

        //配送信息
        boolean isFailedProduct = item.getIsFailedProduct();
        // Both layouts were filled above; this picks which one the row displays.
        holder.setGone(R.id.rl_failed_product_layout, isFailedProduct);
        holder.setGone(R.id.rl_valid_product_layout, !isFailedProduct);
        // The delivery divider and block appear only when ObjectUtil.checkNotNull accepts the
        // shipping info. The remark views below follow the same rule for the remark.
        holder.setGone(R.id.view_line, ObjectUtil.checkNotNull(item.getShippingInfo()));
        holder.setGone(R.id.ll_delivery, ObjectUtil.checkNotNull(item.getShippingInfo()));
        holder.setText(R.id.tv_delivery_info, item.getShippingInfo());
        holder.setGone(R.id.view_line2, ObjectUtil.checkNotNull(item.getRemark()));
        holder.setGone(R.id.tv_remark, ObjectUtil.checkNotNull(item.getRemark()));
        holder.setText(R.id.tv_remark, item.getRemark());

        //checkBox和删除商品
        holder.addOnClickListener(R.id.iv_selected);
        holder.addOnClickListener(R.id.item_child_child_jia_bt);
        holder.addOnClickListener(R.id.item_child_child_jian_bt);
        holder.addOnClickListener(R.id.tv_failed_product_remove);
    }
}
