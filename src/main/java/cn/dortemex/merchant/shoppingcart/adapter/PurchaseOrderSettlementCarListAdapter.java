/*
 * Binds one vehicle group inside a settlement warehouse row: the vehicle header, the group's item
 * count and subtotal, and a nested product list. Each call to bindCarInfo builds a fresh
 * LinearLayoutManager and PurchaseOrderSettlementProductListAdapter for the row's
 * NestedRecycleView, so a recycled row shows only the products of the model it was last bound to.
 * Instances are created by PurchaseOrderSettlementListAdapter in the same package, which is why
 * the constructor is package-private.
 */
package cn.dortemex.merchant.shoppingcart.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementCarWithProductModel;
import cn.dortemex.merchant.shoppingcart.model.ShoppingCartProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.List;

public class PurchaseOrderSettlementCarListAdapter extends BaseQuickAdapter<PurchaseOrderSettlementCarWithProductModel, BaseViewHolder> {

    PurchaseOrderSettlementCarListAdapter() {
        super(R.layout.item_purchase_order_car_product_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseOrderSettlementCarWithProductModel item) {
        bindCarInfo(helper,item);
    }

    protected void bindCarInfo(BaseViewHolder holder, PurchaseOrderSettlementCarWithProductModel model) {
        // BaseQuickAdapter's setGone(id, true) shows the view and false hides it. So the car info
        // block appears only when ObjectUtil.checkNotNull accepts the detail type name.
        if(ObjectUtil.checkNotNull(model.getVehicleDetailTypeName())) {
            holder
                    .setGone(com.dortemex.android.business.checkcar.R.id.ll_car_info, true);
        } else {
            holder
                    .setGone(com.dortemex.android.business.checkcar.R.id.ll_car_info, false);
        }
        // The logo is loaded before the text chain; getView must find iv_img in the item layout or
        // the call receives null.
        ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_img), model.getVehicleLogoUrl());
        // The item count is turned into a String before it fills the total_of_several_items
        // format, and the subtotal is formatted without a currency mark by CommonUtils2.
        holder
                .setText(R.id.tv_car_name, model.getVehicleTypeName())
                .setText(R.id.tv_license_plate, model.getVehicleNumberPlate())
                .setText(R.id.tv_car_sales_name, model.getVehicleDetailTypeName())
                .setText(R.id.tv_product_num, mContext.getString(R.string.total_of_several_items, String.valueOf(model.getNumsGroupByType())))
                .setText(R.id.tv_total_price, CommonUtils2.formatPriceWithoutMark(model.getPriceGroupByType()));

        // The product list is handed over as the model holds it, so edits to those product models
        // show up on the next bind.
        List<ShoppingCartProductModel> list = model.getProductTypeItems();
        NestedRecycleView rv_multi_type = holder.getView(com.dortemex.android.business.live.R.id.recyclerView);
        // A new layout manager is set on every bind because a RecyclerView rejects a layout
        // manager already attached to another view.
        rv_multi_type.setLayoutManager(new LinearLayoutManager(mContext));
        //绑定product层
        PurchaseOrderSettlementProductListAdapter adapter = new PurchaseOrderSettlementProductListAdapter();
        adapter.setNewData(list);
        rv_multi_type.setAdapter(adapter);
    }
}
