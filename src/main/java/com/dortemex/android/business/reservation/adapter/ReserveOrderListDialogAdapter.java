/*
 * Binds reservation orders in a dialog list using the same row layout as the main order list. The
 * checkbox shows the ticked state only for bindable orders. A select click is allowed only when a
 * single stock type is selected at a time. Toggling keeps ReserveUtils' temporary selected and
 * unselected order-number lists in sync with each order's isSelect flag. Two fields remember
 * whether a warehouse or a shop order is currently selected; canSelectStockType sets them and
 * onOrderSelectClick clears them.
 */
package com.dortemex.android.business.reservation.adapter;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.helper.ReserveUtils;
import com.dortemex.android.business.reservation.model.ReserveOrderModel;
import com.dortemex.android.business.reservation.model.ReserveProductModel;
import com.dortemex.android.business.reservation.service.IBusinessReservationService;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;

import org.jetbrains.annotations.Nullable;

/**
 * 订单列表 Adapter
 */
public class ReserveOrderListDialogAdapter extends BaseQuickAdapter<ReserveOrderModel, BaseViewHolder> {

    private boolean hasFinished;
    /**
     * These flags are set to true only while scanning in canSelectStockType. They are set to false
     * only when a selected order of that type is deselected.
     */
    private boolean shopSelected, warehouseSelected;//用于区分大仓和门店 true表示之前存在选中订单
    private boolean reserveDetail = false;
    /**
     * Only the values 1 and 2 trigger tracking in onOrderSelectClick.
     */
    private int orderType = 0;

    public ReserveOrderListDialogAdapter() {

        super(R.layout.item_reserve_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveOrderModel item) {
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.getView(R.id.tv_order_no).setOnClickListener(view -> openOrderDetail(item, view));

        helper.getView(R.id.ll_order_select).setOnClickListener(view -> {
            onOrderSelectClick(item, helper, view);
        });
        THCheckBoxView checkBoxView = helper.getView(R.id.cbv_iro_order_select_state);
        // No enabled state is set here; the only gating on taps is in onOrderSelectClick.
        checkBoxView.setButtonSelected(item.isCanBind() && item.isSelect());

        // Any exception while building the tag list is printed and the rest of the row is still
        // bound.
        try {
            RecyclerView rlTags = helper.getView(R.id.rl_tags);
            if (item.getTags() != null && item.getTags().size() > 0) {
                rlTags.setLayoutManager(new FlowLayoutManagerV2());
                ReserveOrderTagsListAdapter tagsListAdapter = new ReserveOrderTagsListAdapter();
                tagsListAdapter.setCanBind(item.isCanBind() && item.isActivityCanBind());
                tagsListAdapter.setNewData(item.getTags());
                rlTags.setAdapter(tagsListAdapter);
            } else {
                rlTags.setAdapter(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.setText(R.id.tv_order_car_type, ReserveUtils.getCarType(item.getCarType()));

        helper.setText(R.id.tv_order_price, formatPriceText(item.getOrderAmount(), item.getCurrency()));

        RecyclerView rvProductList = helper.getView(R.id.rv_order_list);
        rvProductList.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        BaseQuickAdapter<ReserveProductModel, BaseViewHolder> adapter = new ReserveOrderProductListAdapter();
        rvProductList.setAdapter(adapter);
        adapter.setNewData(item.getProductList());
    }

    /**
     * 格式化订单价格
     *
     * @param price 价格
     * @param currency 货币单位
     */
    private String formatPriceText(String price, String currency) {
        // An empty or non-HKD currency goes through FormatUtils.formatPrice. "HKD" prefixes "HK$"
        // to the raw price, so "88" becomes "HK$88".
        if (TextUtils.isEmpty(currency)) {
            return FormatUtils.formatPrice(price);
        }
        if ("HKD".equals(currency)) {
            return "HK$" + price;
        } else {
            return FormatUtils.formatPrice(price);
        }
    }

    /**
     * 打开订单详情
     */
    @SensorsDataInstrumented
    private static void openOrderDetail(ReserveOrderModel model, View view) {
        IBusinessReservationService businessReservationService = THServiceManager.get(IBusinessReservationService.class);
        if (businessReservationService != null) {
            businessReservationService.goTireOrderDetailActivityV2(model.getOrderNo());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Decides whether an order of the given stock type may be newly selected. A null stock type,
     * or a type other than "warehouse" or "shop", is always allowed. "warehouse" is allowed only
     * if no shop order is flagged as selected, and "shop" only if no warehouse order is.
     */
    private boolean canSelectStockType(@Nullable String stockType) {

        // Scans every currently selected order in the data list and raises the matching flag
        // before the check below reads it.
        if (ObjectUtil.checkNotNull(getData())) {
            int size = getData().size();
            for (int i = 0; i < size; i++) {
                if (getData().get(i).isSelect()) {
                    if (TextUtils.equals(getData().get(i).getStockType(), "warehouse")) {
                        warehouseSelected = true;
                    } else if (TextUtils.equals(getData().get(i).getStockType(), "shop")) {
                        shopSelected = true;
                    }
                }
            }
        }
        if (ObjectUtil.checkNull(stockType)) return true;
        if (TextUtils.equals(stockType, "warehouse")) {
            return !shopSelected;
        } else if (TextUtils.equals(stockType, "shop")) {
            return !warehouseSelected;
        }
        return true;
    }

    /**
     * 勾选点击
     */
    @SensorsDataInstrumented
    private void onOrderSelectClick(ReserveOrderModel model, BaseViewHolder helper, View view) {
        if (!hasFinished && model.isCanBind()) {
            // The check applies only when selecting, never when deselecting. For example, with one
            // "shop" order already selected, tapping an unselected "warehouse" order shows the
            // toast and leaves everything unchanged.
            if (!model.isSelect() && !canSelectStockType(model.getStockType())) {
                ToastUtil2.getInstance().showShort(mContext, "不可同时勾选大仓和门店两种订单");
                // Tracked here as well, because the early return skips the tracking call at the
                // end.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }


            // Runs before the toggle, so isSelect is still the pre-tap state: orderType 1 tracks a
            // deselect, orderType 2 tracks a select.
            if (reserveDetail) {
                if (orderType == 1 && model.isSelect()) {
                    ReserveUtils.trackReserveClickItem("/appoint/detail", "cancel_order_slected", "取消勾选已预约订单", "");
                }
                if (orderType == 2 && !model.isSelect()) {
                    ReserveUtils.trackReserveClickItem("/appoint/detail", "select_unbook", "勾选未预约", "");
                }
            }

            // Deselecting an order clears the flag for its stock type, so the other type becomes
            // selectable again.
            if (model.isSelect()) {
                if (TextUtils.equals(model.getStockType(), "warehouse")) {
                    warehouseSelected = false;
                } else if (TextUtils.equals(model.getStockType(), "shop")) {
                    shopSelected = false;
                }
            }

            // Moves the order number between the two temp lists. After the tap, the number sits in
            // the list that matches the new state and is removed from the opposite one.
            if (!model.isSelect()) {
                ReserveUtils.addTempSelectedList(model.getOrderNo());
                ReserveUtils.getTempUnSelectedList().remove(model.getOrderNo());
            } else {
                ReserveUtils.addTempUnSelectedList(model.getOrderNo());
                ReserveUtils.getTempSelectedList().remove(model.getOrderNo());
            }
            model.setSelect(!model.isSelect());
            // Rebinds the row so the checkbox shows the toggled state.
            notifyItemChanged(helper.getAdapterPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setHasFinished(boolean hasFinished) {

        this.hasFinished = hasFinished;
    }

    /**
     * 详情使用
     */
    public void setReserveDetail(boolean reserveDetail) {

        this.reserveDetail = reserveDetail;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }
}
