/*
 * Binds each order of the arrival record into an ArriveShopOrderItemView: order number, pay
 * status, staff, products, first tag and first notice. Position sets the spacing. The first row
 * gets no top margin, later rows get a 12dp top margin, and the divider is hidden on the last row.
 * Taps on the order number go through handleOrderNoClick to the listener from
 * setOnOrderNoClickListener, together with whether the order has a first tag.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoV2Activity;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderInfoModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderNoticeTagModel;
import com.dortemex.android.business.welcome.widget.ArriveShopOrderItemView.ArriveShopOrderItemView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

/**
 * 接车工单基本信息适配器
 *
 */
public class ArriveShopDetailOrderInfoAdapter extends
        BaseQuickAdapter<ArriveShopOrderInfoModel, BaseViewHolder> {
    /**
     * May be null; taps are then only tracked. It is read at tap time.
     */
    private ArriveShopInfoV2Activity.OrderNoClickListener orderNoClickListener;

    public ArriveShopDetailOrderInfoAdapter() {
        super(R.layout.business_welcome_arrive_shop_detail_page_order_item);

    }

    @SensorsDataInstrumented
    private void handleOrderNoClick(ArriveShopOrderInfoModel item, View view){
        if (orderNoClickListener != null) {
            // hasTag is true only when both the tag list and its first entry pass the not-null
            // check. The listener receives it along with the order number.
            boolean hasTag = ObjectUtil.checkNotNull(item.getTags()) && ObjectUtil.checkNotNull(item.getTags().get(0));
            orderNoClickListener.onOrderNoClick(hasTag, item.getOrderNo());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopOrderInfoModel item) {
        int position = helper.getAdapterPosition();
        if (item == null){
            return;
        }
        ArriveShopOrderItemView orderItemView = helper.getView(R.id.view_bwasdpoi_order_item_view);
        orderItemView.setOrderNo(item.getOrderNo());
        orderItemView.setPayStatus(item.getPayStatus());
        orderItemView.setEmployeeList(item.getEmployeeList());
        orderItemView.setProductList(item.getProductList());
        orderItemView.setOrderNoClickListener((v)-> handleOrderNoClick(item, v));
        // Only the first tag is shown. Otherwise the text is set to empty so a recycled view does
        // not keep an earlier order's tag.
        if (ObjectUtil.checkNotNull(item.getTags()) && ObjectUtil.checkNotNull(item.getTags().get(0))) {
            orderItemView.setTagText(item.getTags().get(0).getName());
        } else {
            orderItemView.setTagText("");
        }
        // 是否第一个
        boolean isFirst = position == 0;
        List<ArriveShopOrderNoticeTagModel> notices = item.getNotices();
        int padding = DensityUtils2.dp2px(4F);
        if (ObjectUtil.checkNotNull(notices) && ObjectUtil.checkNotNull(notices.get(0))) {
            // The 4dp value goes into the second int argument on the first row and into the third
            // on later rows. Without a notice, both are 0 and the text is empty.
            orderItemView.setNoticeText(notices.get(0).getName(), isFirst ? padding : 0, isFirst ? 0 : padding);
        } else {
            orderItemView.setNoticeText("", 0, 0);
        }
        // The margin is only adjusted when the parent supplies LinearLayout params. It is
        // reassigned on every bind because rows are recycled.
        if (orderItemView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) orderItemView.getLayoutParams());
            layoutParams.topMargin = isFirst ? 0 : DensityUtils2.dp2px(12);
            orderItemView.setLayoutParams(layoutParams);
        }

        // The divider is shown unless the list has a single order or this is the last row: with
        // three orders, rows 0 and 1 show it and row 2 does not.
        orderItemView.setShowLine(!(getItemCount() == 1) && !(position == getItemCount() -1));
    }

    public void setOnOrderNoClickListener(ArriveShopInfoV2Activity.OrderNoClickListener orderNoClickListener){
        this.orderNoClickListener =orderNoClickListener;
    }
}
