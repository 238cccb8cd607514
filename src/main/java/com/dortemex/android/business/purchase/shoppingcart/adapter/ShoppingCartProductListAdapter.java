/*
 * Binds one product row inside a car card. Each row has both a valid-product layout and a
 * failed-product layout; both are filled, and then getIsFailedProduct picks which one is visible.
 * The editing flag chooses between two views: the local editing check, stock warning and quantity
 * stepper, or the real checked state with a fixed count and an active-status warning. The
 * hidden-price flag chooses between the selling-only price layout and the selling-plus-purchase
 * price layout. Click targets are registered here and handled by ShoppingCartListAdapter.
 */
package com.dortemex.android.business.purchase.shoppingcart.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartProductModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;

public class ShoppingCartProductListAdapter extends BaseQuickAdapter<ShoppingCartProductModel, BaseViewHolder> {
    /**
     * Both flags are fixed at construction; the parent adapter builds a new instance when they
     * change.
     */
    private boolean isEditing;
    private boolean isHiddenPrice;


    public ShoppingCartProductListAdapter(boolean isEditing, boolean isHiddenPrice) {
        super(R.layout.item_shopping_cart_product_layout);
        this.isEditing = isEditing;
        this.isHiddenPrice = isHiddenPrice;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartProductModel item) {
        String imgUrl = item.getProductUrl();
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_failed_product_img), imgUrl);
        helper.setText(R.id.tv_failed_product_name, item.getProductName());
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_img), imgUrl);
        helper.setText(R.id.tv_name, item.getProductName());

        // When isHiddenPrice is true, only the selling-price layout shows; otherwise the layout
        // with both the selling and the purchase price shows.
        helper.setGone(R.id.ll_only_selling_price_layout, isHiddenPrice);
        helper.setGone(R.id.ll_selling_and_purchase_price_layout, !isHiddenPrice);
        helper.setText(R.id.tv_purchase_price, FormatUtils.formatPriceWithoutMark(item.getPurchasePrice()));
        // The activity price is used whenever ObjectUtil.checkNull does not flag it; otherwise the
        // regular price is shown.
        if (ObjectUtil.checkNull(item.getActivityPrice())) {
            helper.setText(R.id.tv_ony_selling_price, FormatUtils.formatPrice(item.getPrice()));
            helper.setText(R.id.tv_selling_price, String.format("销售价:%s", FormatUtils.formatPrice(item.getPrice())));
        } else {
            helper.setText(R.id.tv_ony_selling_price, FormatUtils.formatPrice(item.getActivityPrice()));
            helper.setText(R.id.tv_selling_price, String.format("销售价:%s", FormatUtils.formatPrice(item.getActivityPrice())));
        }
        // setVisible keeps the stock block's space when it is hidden, unlike setGone.
        helper.setVisible(R.id.ll_stock, item.isSelfFlag());
        // 库存数据
        if (isEditing) {
            if (item.getIsLocalEditingChecked()) {
                helper.setImageResource(R.id.iv_selected, R.drawable.business_purchase_cick_yes);
            } else {
                helper.setImageResource(R.id.iv_selected, R.drawable.business_base_icon_unselect);
            }
            int changeNum = item.getLocalInputNum();
            //库存不足标记
            boolean stockNotEnough = changeNum > item.getSmallWareHouseStock() && item.isSelfFlag();
            helper.setGone(R.id.tv_inventory_shortage, stockNotEnough);
            if (stockNotEnough) {
                helper.setTextColor(R.id.item_child_child_count_txt, mContext.getResources().getColor(R.color.text_home_num_color));
            } else {
                helper.setTextColor(R.id.item_child_child_count_txt, mContext.getResources().getColor(R.color.th_color_black));
            }
            //数量加减控制
            if (changeNum > 1) {
                helper.setImageResource(R.id.item_child_child_jian_bt, R.drawable.business_purchase_icon_cut_enable);
            } else {
                helper.setImageResource(R.id.item_child_child_jian_bt, R.drawable.business_purchase_icon_cut_disable);
            }
            // The plus icon looks enabled only below the small-warehouse stock; a count of 5 with
            // stock 5 shows the disabled icon.
            if (changeNum < item.getSmallWareHouseStock()) {
                helper.setImageResource(R.id.item_child_child_jia_bt, R.drawable.business_purchase_icon_add_enable);
            } else {
                helper.setImageResource(R.id.item_child_child_jia_bt, R.drawable.business_purchase_icon_add_disable);
            }
        } else {
            if (item.getChecked()) {
                helper.setImageResource(R.id.iv_selected, R.drawable.business_purchase_cick_yes);
            } else {
                helper.setImageResource(R.id.iv_selected, R.drawable.business_base_icon_unselect);
            }
            // 选择数量
            helper.setText(R.id.tv_edited_num, "x" + item.getNums());
            // 库存状态
            if (item.getActiveStatus() != 0) {
                helper.setTextColor(R.id.tv_edited_num, mContext.getResources().getColor(R.color.text_home_num_color));
            } else {
                helper.setTextColor(R.id.tv_edited_num, mContext.getResources().getColor(R.color.dark_gray));
            }
            helper.setGone(R.id.tv_inventory_shortage, item.getActiveStatus() != 0);
        }
        // The stepper count is set in both modes from the local input number, which is separate
        // from the nums value shown as "x" text.
        helper.setText(R.id.item_child_child_count_txt, String.valueOf(item.getLocalInputNum()));
        // 库存数量
        helper.setText(R.id.tv_puhuo_num, "铺货 " + item.getShopStock());
        helper.setText(R.id.tv_waicai_num, "外采 " + item.getExternalStock());
        helper.setText(R.id.bt_capital_stock, "小仓 " + item.getSmallWareHouseStock());
        //失效的商品列表
        boolean isFailed = item.getIsFailedProduct();
        // Only one of the failed and valid layouts is visible for a row.
        helper.setGone(R.id.rl_failed_product_layout, isFailed);
        helper.setGone(R.id.rl_valid_product_layout, !isFailed);
        //配送信息
        helper.setGone(R.id.view_line, ObjectUtil.checkNotNull(item.getShippingInfo()));
        helper.setGone(R.id.ll_delivery, ObjectUtil.checkNotNull(item.getShippingInfo()));
        helper.setText(R.id.tv_delivery_info, item.getShippingInfo());
        //备注
        helper.setGone(R.id.view_line2, ObjectUtil.checkNotNull(item.getRemark()));
        helper.setGone(R.id.tv_remark, ObjectUtil.checkNotNull(item.getRemark()));
        helper.setText(R.id.tv_remark, item.getRemark());
        // These four ids reach ShoppingCartListAdapter.handleChildClick through the item-child
        // click listener that it sets on this adapter.
        helper.addOnClickListener(R.id.iv_selected);
        helper.addOnClickListener(R.id.item_child_child_jia_bt);
        helper.addOnClickListener(R.id.item_child_child_jian_bt);
        helper.addOnClickListener(R.id.tv_failed_product_remove);
    }
}
