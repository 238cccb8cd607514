/*
 * Binds one card per car in the cart: the car logo, names and plate, an optional demand-order
 * number and a group check icon, with the car's products in a nested list driven by
 * ShoppingCartProductListAdapter. Clicks on a product's checkbox, plus and minus buttons and the
 * remove button of a failed product come back through handleChildClick. That method updates the
 * product model in place and reports to ProductActionListener with the car row position. The
 * isEditing and isHiddenPrice flags are passed to every nested adapter, and changing either one
 * rebinds all rows.
 */
package com.dortemex.android.business.purchase.shoppingcart.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartCarWithProductModel;
import com.dortemex.android.business.purchase.shoppingcart.model.ShoppingCartProductModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;

import java.util.List;

public class ShoppingCartListAdapter extends BaseQuickAdapter<ShoppingCartCarWithProductModel, BaseViewHolder> {
    /**
     * When true, a selection click toggles the local editing check instead of the real checked
     * flag, and judgeSelect is skipped.
     */
    private boolean isEditing;
    private boolean isHiddenPrice = false;
    private ProductActionListener productActionListener;

    /**
     * The callbacks receive the outer car row position, not the product's index within the car.
     */
    public interface ProductActionListener {
        boolean judgeSelect(int itemPosition);

        void selectProduct(int itemPosition, boolean isSelected);

        void changeNum(int position, ShoppingCartProductModel product, boolean isAdd);

        void removeProduct(int position, int shoppingCartProductId);
    }

    public void setOnItemChildCustomClickListener(ProductActionListener listener) {
        productActionListener = listener;
    }

    public ShoppingCartListAdapter() {
        super(R.layout.item_shopping_cart_car_with_products_layout);
    }

    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
        notifyDataSetChanged();
    }

    public void setIsHiddenPrice(boolean isHiddenPrice) {
        this.isHiddenPrice = isHiddenPrice;
        notifyDataSetChanged();
    }

    /**
     * position is the product's index in the car's list; an index outside the list, or a null
     * product, ends the method with no change.
     */
    private void handleChildClick(List<ShoppingCartProductModel> list, BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
        if (position < 0 || list == null || list.size() <= position) {
            return;
        }
        ShoppingCartProductModel product = list.get(position);
        int num;
        int id = view.getId();
        if (id == R.id.iv_selected) {
            if (product == null) {
                return;
            }
            boolean isSelected;
            if (isEditing) {
                isSelected = !product.getIsLocalEditingChecked();
                product.setIsLocalEditingChecked(isSelected);
            } else {
                // Outside editing mode the listener can veto the toggle; if it returns false the
                // product stays unchanged.
                if (null != productActionListener && !productActionListener.judgeSelect(helper.getAdapterPosition())) {
                    return;
                }
                isSelected = !product.getChecked();
                product.setChecked(isSelected);
            }
            if (null != productActionListener) {
                productActionListener.selectProduct(helper.getAdapterPosition(), isSelected);
            }
        } else if (id == R.id.item_child_child_jia_bt) {
            if (product == null) {
                return;
            }
            num = product.getLocalInputNum();
            //检查库存
            if (product.getLocalInputNum() < product.getSmallWareHouseStock() || !product.isSelfFlag()) {
                product.setLocalInputNum(++num);
                productActionListener.changeNum(helper.getAdapterPosition(), product, true);
            }
        } else if (id == R.id.item_child_child_jian_bt) {
            if (product == null) {
                return;
            }
            num = product.getLocalInputNum();
            // Never goes below 1: count 2 becomes 1, while count 1 stays 1 and no change is
            // reported.
            if (product.getLocalInputNum() > 1) {
                product.setLocalInputNum(--num);
                productActionListener.changeNum(helper.getAdapterPosition(), product, false);
            }
        } else if (id == R.id.tv_failed_product_remove) {
            if (product == null) {
                return;
            }
            if (null != productActionListener) {
                productActionListener.removeProduct(helper.getAdapterPosition(), product.getShoppingCartProductId());
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartCarWithProductModel item) {
        // 按商品勾选状态切换图标
        int checkStatus = item.getProductsCheckStatus(isEditing);
        switch (checkStatus) {
            case 1:
                helper.setImageResource(R.id.iv_selected, R.drawable.business_purchase_cick_yes);
                break;
            case 2:
                helper.setImageResource(R.id.iv_selected, R.drawable.business_base_icon_unselect);
                break;
            default:
                helper.setImageResource(R.id.iv_selected, R.drawable.business_purchase_cick_no);
                break;
        }
        // 车辆信息
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_img), item.getVehicleLogoUrl());
        helper.setText(R.id.tv_car_name, item.getVehicleTypeName());
        helper.setText(R.id.tv_license_plate, item.getVehicleNumberPlate());
        helper.setText(R.id.tv_car_sales_name, item.getVehicleDetailTypeName());

        // 配件信息
        List<ShoppingCartProductModel> productTypeItems = item.getProductTypeItems();
        NestedRecycleView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new nested adapter is made on every bind, so it picks up the current isEditing and
        // isHiddenPrice values.
        ShoppingCartProductListAdapter shoppingCartProductListAdapter = new ShoppingCartProductListAdapter(isEditing, isHiddenPrice);
        shoppingCartProductListAdapter.setNewData(productTypeItems);
        // The lambda captures this row's list and holder, so product clicks are resolved against
        // the car bound here.
        shoppingCartProductListAdapter.setOnItemChildClickListener((adapter, view, position) ->
                handleChildClick(productTypeItems, helper, adapter, view, position));
        recyclerView.setAdapter(shoppingCartProductListAdapter);
        // Sends clicks on the car-level check icon to this adapter's own item-child click
        // listener.
        helper.addOnClickListener(R.id.iv_selected);
        // The order number row is shown only when ObjectUtil.checkNotNull reports a value; its
        // text is set in either case.
        helper.setGone(R.id.tv_order_no, ObjectUtil.checkNotNull(item.getEnquiryNo()));
        helper.setText(R.id.tv_order_no, "需求单：" + item.getEnquiryNo());
    }
}
