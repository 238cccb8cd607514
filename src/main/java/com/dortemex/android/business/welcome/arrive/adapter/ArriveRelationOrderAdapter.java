/*
 * Binds order search results that can be linked to an arrival. Each row shows order number,
 * status, channel, delivery, dispatch and stock state, plus a collapsible service list. The first
 * product appears in the header row, and the remaining products go into a nested list that the
 * header toggles open or closed. The expanded state is stored on the ArriveRelationOrder model, so
 * it survives row recycling. Bindable orders expose btn_relation as a child-click target for the
 * host. Other orders show the reason they cannot be bound, and the button is made inert.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.ArriveRelationOrder;
import com.dortemex.android.business.welcome.welcoming.model.ProductInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 关联订单列表adapter
 */

public class ArriveRelationOrderAdapter extends BaseQuickAdapter<ArriveRelationOrder, BaseViewHolder> {

    public ArriveRelationOrderAdapter() {
        super(R.layout.item_arrive_relation_order_search);
    }


    /**
     * Returns a new list holding every element except index 0. A null or empty input gives an
     * empty list, so [A, B, C] becomes [B, C].
     */
    private List<ProductInfoModel> excludeFirstProduct(List<ProductInfoModel> list) {
        List<ProductInfoModel> mList = new ArrayList<>();

        if (list != null && !list.isEmpty()){
            for (int i=0;i< list.size();i++){
                if (i != 0){
                    mList.add(list.get(i));
                }
            }
        }
        return mList;
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveRelationOrder item) {
        // In BaseQuickAdapter, setGone's boolean means visible. Passing false hides the view and
        // passing true shows it.
        if (TextUtils.isEmpty(item.getRelatedOrderNo())) {
            helper.setGone(R.id.tv_relatedOrderNo, false);
        } else {
            helper.setGone(R.id.tv_relatedOrderNo, true);
            helper.setText(R.id.tv_relatedOrderNo, " (关联订单：" + item.getRelatedOrderNo()+")");
        }
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.setText(R.id.tv_order_status, item.getStatusDisplay());
        helper.setText(R.id.tv_channel, item.getOrderChannel() + " " + item.getOrderType());

        // Shop-warehouse orders get a "（门店库存）" suffix on the delivery text.
        if (item.isShopWareHouse()) {
            helper.setText(R.id.tv_delivery, item.getDeliveryStatusDisplay() + "（门店库存）");
        } else {
            helper.setText(R.id.tv_delivery, item.getDeliveryStatusDisplay());
        }
        helper.setText(R.id.tv_dispatch, item.getDispatchStatusDisplay());

        // Only dispatch status 1 gets the green color. Every other value gets the gray color,
        // which overrides any color left on a recycled row.
        if (item.getDispatchStatus() == 1){
            helper.setTextColor(R.id.tv_dispatch,helper.getConvertView().getResources().getColor(R.color.th_color_light_green));
        }else {
            helper.setTextColor(R.id.tv_dispatch,helper.getConvertView().getResources().getColor(R.color.text_home_num_color));
        }
        RecyclerView recyclerView = helper.getView(R.id.rv_order_service);
        // 服务项目
        if (item.getProductList() != null && item.getProductList().size() > 0) {
            helper.setGone(R.id.ll_service, true);
            helper.setText(R.id.tv_service_name, item.getProductList().get(0).getName());
            // The arrow and nested list matter only when there is more than one product. With
            // exactly one product, the arrow and list are hidden.
            if (item.getProductList().size() > 1) {
                helper.setGone(R.id.iv_service_arrow, true);
                if (item.isExpand()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.iv_service_arrow, R.drawable.business_welcome_icon_more_arrow_open);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_service_arrow,R.drawable.business_welcome_icon_more_arrow_close);
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                helper.setGone(R.id.iv_service_arrow, false);
            }
        } else {
            helper.setGone(R.id.ll_service, false);
        }
        //展示车品联动
        if(item.isViewOrderStock()){
            helper.setGone(R.id.ll_order_stock_state,true);
            helper.setText(R.id.tv_order_stock_state,item.getOrderStockStatusDisplay());
        }else {
            helper.setGone(R.id.ll_order_stock_state,false);
        }

        // A fresh adapter per bind holds products after the first, and it is non-scrolling so the
        // nested list takes its full height inside the outer row.
        BaseQuickAdapter<ProductInfoModel, BaseViewHolder> adapter = new ArriveShopOrderServiceAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        adapter.setNewData(excludeFirstProduct(item.getProductList()));
        // The click toggles the nested list and arrow from the current flag, then flips isExpand
        // on the model. The next bind of this order then restores the same state.
        helper.getView(R.id.ll_service).setOnClickListener(view -> {
            if (item.getProductList().size() > 1) {
                if (item.isExpand()) {
                    recyclerView.setVisibility(View.GONE);
                    helper.setImageResource(R.id.iv_service_arrow,R.drawable.business_welcome_icon_more_arrow_close);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.iv_service_arrow,R.drawable.business_welcome_icon_more_arrow_open);
                }
                item.setExpand(!item.isExpand());
            }
            // Reports the click to Sensors Analytics auto-tracking, whether or not the list
            // toggled.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Bindable orders show "关联订单" in the highlight color and become a child-click target for
        // the host.
        if (item.isCanBind()) {
            helper.setTextColor(R.id.btn_relation, helper.getConvertView().getResources().getColor(R.color.th_lanhu_head_colors));
            helper.setText(R.id.btn_relation, "关联订单");
            helper.addOnClickListener(R.id.btn_relation);
            // The message is hidden when the warning list is null or empty. Otherwise it shows the
            // single string from getBindWarning.
            if (item.getBindWarnings() == null || item.getBindWarnings().size() == 0) {
                helper.setGone(R.id.tv_msg, false);
            } else {
                helper.setGone(R.id.tv_msg, true);
                helper.setText(R.id.tv_msg, item.getBindWarning());
            }
        } else {
            helper.setTextColor(R.id.btn_relation, helper.getConvertView().getResources().getColor(R.color.text_home_num_color));
            helper.setText(R.id.btn_relation, item.getCannotBindReason());
            // Clearing the listener and clickability matters because recycled holders may still
            // carry the child-click listener from an earlier bindable order.
            helper.getView(R.id.btn_relation).setOnClickListener(null);
            helper.getView(R.id.btn_relation).setClickable(false);
            helper.setGone(R.id.tv_msg, false);
        }
    }
}
