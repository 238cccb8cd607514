/*
 * Lists all current orders of an arrival record, each drawn through one ArriveShopOrderItemView.
 * Each bind copies order number, pay status, employees and products into the view, then the first
 * tag name and the first notice name. An order-number tap computes whether any tag has code
 * "CarMismatch" and forwards that flag with the order number to the listener set through
 * setOnOrderNoClickListener.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoV2Activity;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderNoticeTagModel;
import com.dortemex.android.business.welcome.widget.ArriveShopOrderItemView.ArriveShopOrderItemView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

/**
 * Description: 入厅管理>>接待详情>>当前所有订单列表
 */

public class ArriveShopDetailAllOrderListAdapter extends BaseQuickAdapter<ArriveShopOrderInfoModel, BaseViewHolder> {
    /**
     * Null until setOnOrderNoClickListener is called. It is read when a tap happens, not at bind
     * time, so a later set still reaches rows that are already bound.
     */
    private ArriveShopInfoV2Activity.OrderNoClickListener orderNoClickListener;

    public ArriveShopDetailAllOrderListAdapter() {
        super(R.layout.business_welcome_arrive_shop_detail_all_order_popup_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopOrderInfoModel item) {
        // A null model is skipped, and the view keeps its previous contents.
        if (item == null) {
            return;
        }
        ArriveShopOrderItemView arriveShopOrderItemView = helper.getView(R.id.view_bwasdaopi_order_item_view);
        arriveShopOrderItemView.setOrderNo(item.getOrderNo());
        arriveShopOrderItemView.setPayStatus(item.getPayStatus());
        arriveShopOrderItemView.setEmployeeList(item.getEmployeeList());
        arriveShopOrderItemView.setProductList(item.getProductList());
        arriveShopOrderItemView.setOrderNoClickListener(v -> {
            if (orderNoClickListener != null) {
                // The scan stops at the first match. An order whose tags include "CarMismatch"
                // anywhere reports true.
                boolean isCarMismatch = false;
                if (ObjectUtil.checkNotNull(item.getTags())) {
                    for (ArriveShopOrderNoticeTagModel model : item.getTags()) {
                        if (TextUtils.equals(model.getCode(), "CarMismatch")) {
                            isCarMismatch = true;
                            break;
                        }
                    }
                }

                orderNoClickListener.onOrderNoClick(isCarMismatch, item.getOrderNo());
            }
            // The tap is tracked even when no listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        List<ArriveShopOrderNoticeTagModel> tags = item.getTags();
        // Only the first tag's name is shown. The empty string clears text left over from a
        // recycled row.
        if (ObjectUtil.checkNotNull(tags) && ObjectUtil.checkNotNull(tags.get(0))) {
            arriveShopOrderItemView.setTagText(tags.get(0).getName());
        } else {
            arriveShopOrderItemView.setTagText("");
        }

        List<ArriveShopOrderNoticeTagModel> notices = item.getNotices();

        // 8dp is converted to pixels once and passed as both padding arguments of the notice.
        int padding = DensityUtils2.dp2px(8.0f);
        if (ObjectUtil.checkNotNull(notices) && ObjectUtil.checkNotNull(notices.get(0))) {
            arriveShopOrderItemView.setNoticeText(notices.get(0).getName(), padding, padding);
        } else {
            arriveShopOrderItemView.setNoticeText("", padding, padding);
        }
    }

    public void setOnOrderNoClickListener(ArriveShopInfoV2Activity.OrderNoClickListener listener) {
        this.orderNoClickListener = listener;
    }
}
