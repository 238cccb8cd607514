/*
 * Binds one warehouse row of the purchase order settlement screen, covering delivery method,
 * freight, item count, subtotal, pickup warehouse details and an order note. Rows form three
 * levels: this adapter nests a PurchaseOrderSettlementCarListAdapter per row, which in turn nests
 * a product adapter per vehicle group. The note field writes every edit back into the bound
 * model's notes, so the model list becomes the source of the notes the host reads later. Clicks on
 * ll_delivery_method are passed to whatever item-child listener the host sets on this adapter.
 */
package cn.dortemex.merchant.shoppingcart.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementCarWithProductModel;
import cn.dortemex.merchant.shoppingcart.model.PurchaseOrderSettlementShopModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;

import java.util.List;

public class PurchaseOrderSettlementListAdapter extends BaseQuickAdapter<PurchaseOrderSettlementShopModel, BaseViewHolder> {

    public PurchaseOrderSettlementListAdapter() {
        super(R.layout.item_purchase_order_shop_car_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseOrderSettlementShopModel item) {
        bindShop(helper, item);
    }

    protected void bindShop(BaseViewHolder holder, PurchaseOrderSettlementShopModel model) {
        // The arrow next to the delivery method appears only when getHasLocalMoreDelivery is true,
        // because setGone shows the view on true and hides it on false.
        holder
                .setText(R.id.tv_shop_name, model.getSmallWareHouseName())
                .setText(R.id.tv_delivery_method, model.getTransportWayText())
                .setText(R.id.tv_delivery_freight, mContext.getString(R.string.price_format, CommonUtils2.formatPriceWithoutMark(model.getTransportExpenses())))
                .setText(R.id.tv_product_num,mContext.getString(R.string.total_of_several_items,model.getBuyCount()))
                .setText(R.id.tv_total_price, CommonUtils2.formatPriceWithoutMark(model.getProductTotalPriceGroupBySupplier()))
                .setGone(R.id.iv_delivery_method_arrow, (model.getHasLocalMoreDelivery()));
        // A new car adapter is built on each bind, so a recycled row never keeps the vehicle
        // groups of its previous model.
        List<PurchaseOrderSettlementCarWithProductModel> list = model.getVehicleTypeItems();
        //绑定shop holder中CardView层
        NestedRecycleView rv_multi_type = holder.getView(com.dortemex.android.business.live.R.id.recyclerView);
        rv_multi_type.setLayoutManager(new LinearLayoutManager(mContext));
        //绑定CardItem
        PurchaseOrderSettlementCarListAdapter adapter = new PurchaseOrderSettlementCarListAdapter();
        adapter.setNewData(list);
        // The car list gets a listener that does nothing, so child clicks inside vehicle groups
        // are consumed here and not passed up to the host.
        adapter.setOnItemChildClickListener(PurchaseOrderSettlementListAdapter::onCarChildClick);
        rv_multi_type.setAdapter(adapter);
        //绑定自提仓库地址
        holder
                .setGone(R.id.tv_delivery_time, !TextUtils.isEmpty(model.getCarryDataStr()))
                .setGone(R.id.qrb_warehouse_name, !TextUtils.isEmpty(model.getWarehouseAddress()))
                .setGone(R.id.qrb_warehouse_address, !TextUtils.isEmpty(model.getWarehouseAddress()))
                .setGone(R.id.ll_comment, !TextUtils.isEmpty(model.getTransportWayText()))
                .setText(R.id.tv_delivery_time, model.getCarryDataStr())
                .setText(R.id.tv_warehouse_name, model.getWarehouseName())
                .setText(R.id.tv_warehouse_address, model.getWarehouseAddress())
        ;
        holder.addOnClickListener(R.id.ll_delivery_method);
        // The EditText keeps its TextWatcher across recycling, and the watcher is stored in the
        // view's tag under its own id so the next bind can find it.
        EditText etComment = holder.getView(R.id.et_comment_content);
        Object oldWatcher = etComment.getTag(R.id.et_comment_content);
        // The old watcher is removed before setText. Otherwise setText would fire the previous
        // row's watcher and copy this row's notes into the other model.
        if (oldWatcher instanceof TextWatcher) {
            etComment.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        etComment.setText(model.getNotes());
        // The watcher captures this bind's model, so typing updates only the model currently shown
        // in the row.
        TextWatcher commentWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                model.setNotes(s.toString());
            }
        };
        etComment.addTextChangedListener(commentWatcher);
        // Storing the watcher after adding it lets the next bind of this holder remove exactly
        // this instance.
        etComment.setTag(R.id.et_comment_content, commentWatcher);
    }


    private static void onCarChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks on car items need no handling here
    }
}
