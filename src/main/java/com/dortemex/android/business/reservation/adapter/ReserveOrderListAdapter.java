/*
 * Binds each reservation order into a row showing its number, selection checkbox, tags, car type,
 * price and a nested product list. Tapping the order number opens the order detail through the
 * reservation service. Tapping the select area flips the order's isSelect flag and redraws the
 * row. Adapter-wide flags change behaviour for every row and are set through the setters before
 * binding: hasFinished blocks toggling, isTireTake switches the checkbox rules, and reserveDetail
 * with orderType controls click tracking.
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
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;

/**
 * 订单列表 Adapter
 */
public class ReserveOrderListAdapter extends BaseQuickAdapter<ReserveOrderModel, BaseViewHolder> {

    /**
     * When true, taps on the select area no longer toggle selection, though the click is still
     * tracked.
     */
    private boolean hasFinished;
    /**
     * Fired only when a tap turns an order from unselected to selected, never on deselection.
     */
    private IDispatchNotResultCallback selectClickCallback;
    private boolean reserveDetail = false;
    /**
     * Tire-take mode: the checkbox reflects binding eligibility and no select-area listener is
     * attached, so rows cannot be toggled by tapping.
     */
    private boolean isTireTake = false;
    /**
     * Only the values 1 and 2 trigger tracking in onOrderSelectClick; other values track nothing.
     */
    private int orderType = 0;

    public ReserveOrderListAdapter() {
        super(R.layout.item_reserve_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveOrderModel item) {
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.getView(R.id.tv_order_no).setOnClickListener(view -> {
            openOrderDetail(item, view);
        });

        THCheckBoxView checkBoxView = helper.getView(R.id.cbv_iro_order_select_state);
        // In normal mode the checkbox is enabled only when all four eligibility flags allow it.
        // For example, canEditOrder true, forceBind false, canBind true and activityCanBind false
        // gives a disabled box.
        if (!isTireTake) {
            checkBoxView.setButtonSelected(item.isSelect());
            checkBoxView.setEnable(item.isCanEditOrder() && !item.isForceBind() && item.isCanBind() && item.isActivityCanBind());
            helper.getView(R.id.ll_order_select).setOnClickListener(view -> {
                onOrderSelectClick(item, helper, view);
            });
        } else {
            // The selected state is masked by binding eligibility, so an ineligible order shows
            // unticked even if isSelect is true. The enabled state ignores canBind here.
            checkBoxView.setButtonSelected(item.isCanBind() && item.isActivityCanBind() && item.isSelect());
            checkBoxView.setEnable(item.isCanEditOrder() && !item.isForceBind());
        }

        RecyclerView rlTags = helper.getView(R.id.rl_tags);
        // A fresh tag adapter is built per bind. The adapter is cleared when there are no tags so
        // a recycled row does not keep the previous order's tags.
        if (item.getTags() != null && item.getTags().size() > 0) {
            rlTags.setLayoutManager(new FlowLayoutManagerV2());
            ReserveOrderTagsListAdapter tagsListAdapter = new ReserveOrderTagsListAdapter();
            tagsListAdapter.setCanBind(item.isCanBind() && item.isActivityCanBind());
            tagsListAdapter.setNewData(item.getTags());
            rlTags.setAdapter(tagsListAdapter);
        } else {
            rlTags.setAdapter(null);
        }

        helper.setText(R.id.tv_order_car_type, ReserveUtils.getCarType(item.getCarType()));

        helper.setText(R.id.tv_order_price, formatPriceText(item.getOrderAmount(), item.getCurrency()));

        RecyclerView rvProductList = helper.getView(R.id.rv_order_list);
        // Vertical scrolling is disabled so the product list lays out fully inside the outer list
        // row instead of scrolling on its own.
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
        // Only "HKD" is handled specially: price "120.5" becomes "HK$120.5" without passing
        // through FormatUtils. An empty currency or any other code uses FormatUtils.formatPrice.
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
     * 勾选点击
     */
    @SensorsDataInstrumented
    private void onOrderSelectClick(ReserveOrderModel model, BaseViewHolder helper, View view) {
        // Uses the same conditions that enable the checkbox in normal mode, plus hasFinished, so a
        // disabled box cannot be toggled by tapping the row.
        if (!hasFinished && model.isCanBind() && model.isActivityCanBind() && model.isCanEditOrder() && !model.isForceBind()) {

            // Tracking runs before the toggle, so isSelect still holds the pre-tap state. With
            // orderType 1 a deselect is tracked; with orderType 2 a select is tracked.
            if (reserveDetail) {
                if (orderType == 1 && model.isSelect()) {
                    ReserveUtils.trackReserveClickItem("/appoint/detail", "cancel_order_slected", "取消勾选已预约订单", "");
                }
                if (orderType == 2 && !model.isSelect()) {
                    ReserveUtils.trackReserveClickItem("/appoint/detail", "select_unbook", "勾选未预约", "");
                }
            }

            model.setSelect(!model.isSelect());
            if (model.isSelect() && selectClickCallback != null) {
                selectClickCallback.callback();
            }
            // Rebinding the row through convert refreshes the checkbox to the new state.
            notifyItemChanged(helper.getAdapterPosition());
        }
        // Runs on every tap, including ones rejected by the guard.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setHasFinished(boolean hasFinished) {

        this.hasFinished = hasFinished;
    }

    public void setSelectClickCallback(IDispatchNotResultCallback selectClickCallback) {

        this.selectClickCallback = selectClickCallback;
    }

    /**
     * 详情使用
     */
    public void setReserveDetail(boolean reserveDetail) {

        this.reserveDetail = reserveDetail;
    }

    public void setIsTireTake(boolean isTireTake) {

        this.isTireTake = isTireTake;
    }

    public void setOrderType(int orderType) {

        this.orderType = orderType;
    }
}
