/*
 * Shows the shopping cart grouped by vehicle, with a tri-state group checkbox, the vehicle header,
 * an optional enquiry number and a nested list of products. Each bind builds a fresh
 * ShoppingCartProductListAdapter with the current isEditing and isHiddenPrice flags, and
 * setIsEditing and setIsHiddenPrice redraw every row so the nested adapters are rebuilt with the
 * new values. Product child clicks change the product model in place and then report to the host's
 * CartActionListener, using the outer row's adapter position as the group position. Editing mode
 * uses a separate local editing-check flag, so toggling it does not touch the products' normal
 * checked state.
 */
package cn.dortemex.merchant.shoppingcart.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shoppingcart.model.ShoppingCartCarWithProductModel;
import cn.dortemex.merchant.shoppingcart.model.ShoppingCartProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.List;

public class ShoppingCartListAdapter extends BaseQuickAdapter<ShoppingCartCarWithProductModel,BaseViewHolder> {

    private CartActionListener customClickListener;
    private boolean isEditing;//用来判断，是否是为编辑状态

    private boolean isHiddenPrice = false;

    public ShoppingCartListAdapter() {
        super(R.layout.item_shopping_cart_car_with_products_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCartCarWithProductModel item) {
        bindCart(helper,item);
    }

    /**
     * getProductsCheckStatus receives isEditing, so the group icon reflects editing-mode checks
     * while editing and normal checks otherwise.
     */
    protected void bindCart(final BaseViewHolder holder, final ShoppingCartCarWithProductModel model) {
        // 1: all checked, 2: partially checked, otherwise not checkable
        switch (model.getProductsCheckStatus(isEditing)){
            case 1:
                holder.setImageResource(R.id.iv_selected,R.drawable.cick_yes);
                break;
            case 2:
                holder.setImageResource(R.id.iv_selected,R.drawable.icon_unselect);
                break;
            default:
                holder.setImageResource(R.id.iv_selected,R.drawable.cick_no);
                break;
        }
        ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_img), model.getVehicleLogoUrl());
        holder
                .setText(R.id.tv_car_name, model.getVehicleTypeName())
                .setText(R.id.tv_license_plate, model.getVehicleNumberPlate())
                .setText(R.id.tv_car_sales_name, model.getVehicleDetailTypeName());

        // The lambda below reads this same list, so a position from the nested adapter indexes the
        // list that was bound.
        List<ShoppingCartProductModel> list = model.getProductTypeItems();
        NestedRecycleView rv_multi_type = holder.getView(com.dortemex.android.business.live.R.id.recyclerView);
        rv_multi_type.setLayoutManager(new LinearLayoutManager(mContext));
        //绑定product层
        ShoppingCartProductListAdapter adapter = new ShoppingCartProductListAdapter(isEditing, isHiddenPrice);
        adapter.setNewData(list);

        // The guard drops clicks whose position is negative or past the end of the list, including
        // a null list.
        adapter.setOnItemChildClickListener(((adapter1, view, position) -> {
            // Insure item position is  valid
            if (position < 0 || list == null || list.size() <= position) return;

            // get model in item position
            ShoppingCartProductModel productModel = (ShoppingCartProductModel) list.get(position);
            switch (view.getId()) {
                case R.id.item_child_child_jia_bt:
                    // add number
                    if (productModel != null) {
                        int number = productModel.getLocalInputNum();
                        // The cap applies only when isSelfFlag is true: with stock 5 and input 5,
                        // the plus tap does nothing, while a product without the flag has no upper
                        // bound here.
                        if (productModel.getLocalInputNum() >= productModel.getSmallWareHouseStock() && productModel.isSelfFlag())
                            return;
                        productModel.setLocalInputNum(number += 1);
                        // The model is already incremented when changeNum runs, so the host
                        // receives the new count together with add set to true.
                        customClickListener.changeNum(holder.getAdapterPosition(),productModel,true);
                    }
                    break;
                case R.id.item_child_child_jian_bt:
                    // reduce number
                    if (productModel != null) {
                        int number = productModel.getLocalInputNum();
                        // The count never drops below 1; at 1 the tap is ignored and changeNum is
                        // not called.
                        if (productModel.getLocalInputNum() > 1) {
                            productModel.setLocalInputNum(number -= 1);
                            customClickListener.changeNum(holder.getAdapterPosition(),productModel,false);
                        }
                    }
                    break;
                case R.id.iv_selected:
                    if (productModel == null)
                        return;
                    boolean isChecked;
                    // In editing mode the local editing flag is toggled without asking
                    // judgeSelect. In normal mode the host can veto the toggle through
                    // judgeSelect, and with no listener set the toggle goes ahead.
                    if (this.isEditing) {
                        isChecked = !productModel.getIsLocalEditingChecked();
                        productModel.setIsLocalEditingChecked(isChecked);
                    } else {
                        if (customClickListener != null && !customClickListener.judgeSelect(holder.getAdapterPosition()))
                            return;
                        isChecked = !productModel.getChecked();
                        productModel.setChecked(isChecked);
                    }
                    // When you click the global checkbox, modify its status
                    if (customClickListener != null) {
                        customClickListener.selectProduct(holder.getAdapterPosition(), isChecked);
                    }
                    break;
                case R.id.tv_failed_product_remove:
                    // delete one child item
                    if (productModel == null)
                        return;
                    if (customClickListener != null) {
                        // Only the product id and the group position are reported; removing the
                        // item from the list is left to the host.
                        customClickListener.removeProduct(holder.getAdapterPosition(), productModel.getShoppingCartProductId());
                    }
                    break;
                default:
                    break;
            }
        }));
        rv_multi_type.setAdapter(adapter);
        // The group checkbox is registered for the host's own item-child listener, separate from
        // the product clicks handled above.
        holder.addOnClickListener(R.id.iv_selected);
        // The enquiry row is shown only when ObjectUtil.checkNotNull accepts the enquiry number.
        holder.setGone(R.id.tv_order_no, ObjectUtil.checkNotNull(model.getEnquiryNo()));
        holder.setText(R.id.tv_order_no, "需求单：" + model.getEnquiryNo());
    }
    /**
     * Redraws every row so each nested product adapter is recreated with the new editing flag.
     */
    public void setIsEditing(boolean isEditing) {
        this.isEditing = isEditing;
        notifyDataSetChanged();
    }
    /**
     * As with editing, a full redraw is needed because the flag is passed to nested adapters only
     * when they are built.
     */
    public void setIsHiddenPrice(boolean isHiddenPrice) {
        this.isHiddenPrice = isHiddenPrice;
        notifyDataSetChanged();
    }

    /**
     * Must be set before a plus or minus tap, since those branches call changeNum without a null
     * check.
     */
    public void setOnItemChildCustomClickListener(CartActionListener listener) {
        this.customClickListener = listener;
    }

    /**
     * one group item child clicks, like checkbox, append, delete etc.
     */
    public interface CartActionListener {
        /**
         * Returns whether the product checkbox in the given group may be toggled outside editing
         * mode; false cancels the toggle.
         */
        boolean judgeSelect(int groupPosition);

        void changeNum(int groupPosition, ShoppingCartProductModel model,boolean add);

        void selectProduct(int groupPosition, boolean isChecked);

        void removeProduct(int groupPosition, int shoppingCartProductId);
    }
}
