/*
 * Shows each purchased product as a row with labels, name, OE code, price, quantity and stocked
 * count, plus two optional extras. When the product has document ids, a support button opens an H5
 * knowledge-doc page through the IWebDispatch service. That page gets car details only when the
 * host activity is a PurchaseOrderDetailActivity. When the product has linked sale order numbers,
 * a nested two-column grid of PurchaseSaleOrderAdapter lists them, and each tap opens that order's
 * detail through JumpHelper.
 */
package com.dortemex.android.business.purchase.purchase.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.JumpHelper;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderDetailActivity;
import com.dortemex.android.business.purchase.purchase.model.CarInfoModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseProductModel;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PurchaseProductAdapter extends BaseQuickAdapter<PurchaseProductModel, BaseViewHolder> {
    /**
     * The host activity, used both as the context for the web dispatch and as the source of car
     * info.
     */
    private Activity activity;

    public PurchaseProductAdapter(Activity activity) {
        super(R.layout.item_qpl_v3_purchase_product);
        this.activity = activity;
    }

    private static void onSaleOrderItemClick(PurchaseSaleOrderAdapter adapter, BaseQuickAdapter quickAdapter, View view, int position) {
        // The tapped entry is a sale order number string, passed directly to jumpOrderDetail.
        JumpHelper.jumpOrderDetail(adapter.getData().get(position));
    }

    //跳转H5知识库文档列表页
    public void goToH5KnowledgeDocPage(List<String> docIds, List<String> productIds) {
        // Starts empty; if the activity is not the order detail screen, the page opens with an
        // empty car object.
        JSONObject carInfo = new JSONObject();
        if (activity instanceof PurchaseOrderDetailActivity) {
            try {
                PurchaseOrderDetailActivity purchaseOrderDetailActivity = (PurchaseOrderDetailActivity) activity;
                CarInfoModel carInfoModel = purchaseOrderDetailActivity.getCarInfoModel();
                carInfo.put("brand", carInfoModel.getCarBrandOfTid());
                carInfo.put("capacity", carInfoModel.getCarCapacityOfTid());
                carInfo.put("salesName", carInfoModel.getCarSalesNameOfTid());
                carInfo.put("vehicle", carInfoModel.getCarVehicleOfTid());
                carInfo.put("year", carInfoModel.getCarYearOfTid());
                carInfo.put("tid", carInfoModel.getCarTid());
                carInfo.put("vehicleId", carInfoModel.getCarVehicleIdOfTid());

            } catch (Exception e) {
                // Any failure while filling the fields, such as a null car model, discards the
                // partly filled object, so the page gets either all seven fields or none.
                carInfo = new JSONObject();
            }
        }

        // A fixed source-page label and an empty string complete the call.
        THServiceManager.get(IWebDispatch.class).goToH5KnowledgeDocPage(activity, carInfo, docIds, productIds, "采购详情页", "");

    }


    @Override
    protected void convert(BaseViewHolder helper, final PurchaseProductModel model) {
        // 商品标记
        helper.setGone(R.id.qrb_warranty, ObjectUtil.checkNotNull(model.getGoodInfo()));
        helper.setText(R.id.qrb_warranty, model.getGoodInfo());

        helper.setText(R.id.qrb_label, model.getProductSourceRequirementName());
        helper.setGone(R.id.qrb_label, !TextUtils.isEmpty(model.getProductSourceRequirementName()));

        helper.setText(R.id.tv_product_name, model.getPname());
        helper.setText(R.id.tv_oe_no, "OE号：" + model.getOeCode());
        helper.setGone(R.id.tv_oe_no, !TextUtils.isEmpty(model.getOeCode()));
        helper.setText(R.id.tv_price, FormatUtils.formatPrice(model.getPrice(), model.getCurrency()));
        helper.setText(R.id.tv_num, "x " + model.getNum());
        // The stocked count is hidden when zero and otherwise reads like "已入库：3".
        helper.setGone(R.id.tv_inStock_num, model.getInStockNum() != 0);
        helper.setText(R.id.tv_inStock_num, "已入库：" + model.getInStockNum());

        if (model.getDocIds() == null || model.getDocIds().isEmpty()) {
            // setVisible hides with INVISIBLE rather than GONE, so the button keeps its space in
            // the layout.
            helper.setVisible(R.id.bt_support, false);
        } else {
            helper.setVisible(R.id.bt_support, true);
            // A fresh listener replaces the old one on each bind, so a recycled row always opens
            // the documents of the product it currently shows.
            helper.setOnClickListener(R.id.bt_support, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    List<String> productIds = new ArrayList<>();
                    // The page takes a list of product ids; here it always holds just this
                    // product's pid.
                    productIds.add(model.getPid());
                    goToH5KnowledgeDocPage(model.getDocIds(), productIds);

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        if (ObjectUtil.checkNotNull(model.getThOrderNo())) {
            RecyclerView rvOrders = helper.getView(R.id.rv_orders);
            // Vertical scrolling is turned off so the grid does not scroll on its own inside the
            // row.
            rvOrders.setLayoutManager(new GridLayoutManager(ContextHolder.getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A new inner adapter per bind keeps recycled rows from showing another product's
            // orders.
            final PurchaseSaleOrderAdapter adapter = new PurchaseSaleOrderAdapter();
            adapter.setOnItemClickListener((quickAdapter, view, position) -> onSaleOrderItemClick(adapter, quickAdapter, view, position));
            rvOrders.setAdapter(adapter);
            adapter.setNewData(model.getThOrderNo());
            helper.setGone(R.id.qrl_sale_order, true);
        } else {
            helper.setGone(R.id.qrl_sale_order, false);
        }


    }


}
