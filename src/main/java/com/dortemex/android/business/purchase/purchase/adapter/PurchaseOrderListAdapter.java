/*
 * Renders each purchase order as a card with car info, verification code, first product, totals
 * and a horizontal strip of operation buttons. Each bound row gets a fresh
 * QPLOrderOperationAdapter, which receives the row's status name and the factoryOrder flag. Taps
 * on those buttons reach the OperationClickListener along with the outer row position. Status
 * names are loaded once from the purchase_order_status array and compared by index to pick the
 * selection icon and the status color. Tapping the count area asks QplFreightRuleHelper for that
 * order's freight rules.
 */
package com.dortemex.android.business.purchase.purchase.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.purchase.model.PurchaseListModel;
import com.dortemex.android.business.purchase.purchase.model.PurchaseProductModel;
import com.dortemex.android.business.purchase.purchase.model.QPLOrderOperationModel;
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;

import java.util.Collections;

import com.dortemex.android.business.purchase.listener.OperationClickListener;

public class PurchaseOrderListAdapter extends BaseQuickAdapter<PurchaseListModel, BaseViewHolder> {

    /**
     * Loaded in the constructor; entries 1, 4 and 5 are compared against each order's status name,
     * so the array needs at least six entries.
     */
    private String[] orderStatusNames;
    private OperationClickListener operationListener;
    /**
     * When true, orders whose status equals entry 1 get a tappable select/unselect icon instead of
     * the supplier icon.
     */
    private boolean selectable;
    /**
     * Copied into each row's operation adapter at bind time, so a change made through
     * setFactoryOrder only shows on rows bound afterwards.
     */
    private boolean factoryOrder = false;

    public PurchaseOrderListAdapter(boolean selectable, OperationClickListener operationListener) {
        super(R.layout.item_qpl_v3_purchase_order);
        orderStatusNames = ContextHolder.getContext().getResources().getStringArray(R.array.purchase_order_status);
        this.selectable = selectable;
        this.operationListener = operationListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PurchaseListModel item) {

        // 车辆信息
        helper.setGone(R.id.ll_car_info, ObjectUtil.checkNotNull(item.getCarInfo())
                && ObjectUtil.checkNotNull(item.getCarInfo().getCarSalesName()));

        if (!TextUtils.isEmpty(item.getVerificationCode())) {
            helper.setVisible(R.id.tv_offered_num, true);
            helper.setText(R.id.tv_offered_num, "收货码：" + item.getVerificationCode());
        } else {
            helper.setVisible(R.id.tv_offered_num, false);
        }

        // Reset to the supplier icon first because holders are recycled; without it a reused row
        // could keep a selection icon from another order.
        helper.setImageResource(R.id.iv_check_icon, R.drawable.icon_qpl_supplier);

        if (TextUtils.equals(orderStatusNames[1], item.getPurStatusName()) && selectable) {
            helper.setImageResource(R.id.iv_check_icon, item.isSelect() ? R.drawable.business_base_icon_selected : R.drawable.business_base_icon_unselect);
            helper.addOnClickListener(R.id.iv_check_icon);
        }

        // The operation area shows when the order has a delivery method or at least one button.
        helper.setGone(R.id.ll_operation, !TextUtils.isEmpty(item.getDeliveryMethod()) || item.getButtonList().size() > 0);

        // An empty purchaser leaves the display time followed by a single space.
        helper.setText(R.id.tv_time_tech, item.getDisplayTime() + " " + (TextUtils.isEmpty(item.getPurPerson()) ? "" : item.getPurPerson()));
        helper.setText(R.id.tv_supplier, item.getSupplier());

        // Entries 4 and 5 of the status array share one text color; every other status gets the
        // second color.
        if (TextUtils.equals(orderStatusNames[4], item.getPurStatusName())
                || TextUtils.equals(orderStatusNames[5], item.getPurStatusName())) {
            helper.setTextColor(R.id.tv_order_status, Color.parseColor("#6E7681"));
        } else {
            helper.setTextColor(R.id.tv_order_status, Color.parseColor("#F8AC59"));
        }
        helper.setText(R.id.tv_order_status, item.getPurStatusName());

        // Context.getColor needs API 23, so on older devices the background stays as the layout or
        // a previous bind left it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ("已取消".equals(item.getPurStatusName())) {
                helper.setBackgroundColor(R.id.ll_main, mContext.getColor(R.color.gray50));
            } else {
                helper.setBackgroundColor(R.id.ll_main, mContext.getColor(R.color.white100));
            }
        }

        helper.setText(R.id.tv_sales_name, item.getCarInfo().getCarSalesName());
        helper.setText(R.id.tv_no_and_vin, item.getCarInfo().getVinCode());
        // Only the first product is shown; the more-arrow below appears when there are two or
        // more.
        if (item.getItemList().size() > 0) {
            helper.setText(R.id.tv_product_name, item.getItemList().get(0).getPname());
            helper.setText(R.id.tv_oe_no, "OE号：" + item.getItemList().get(0).getOeCode());
            helper.setGone(R.id.tv_oe_no, !TextUtils.isEmpty(item.getItemList().get(0).getOeCode()));
        } else {
            helper.setText(R.id.tv_product_name, "");
            helper.setGone(R.id.tv_oe_no, false);
        }

        helper.setGone(R.id.iv_has_more, item.getItemList().size() > 1);

        ImageView ivIcon = helper.getView(R.id.iv_icon);
        ImageLoaderUtils.INSTANCE.displayIcon(ivIcon, item.getCarInfo().getCarBrandImg());

        // 订单总件数
        helper.setText(R.id.tv_num, ContextHolder.getContext().getString(
                R.string.qpl_inquiry_order_sum, item.getTotalNum()));

        helper.setText(R.id.tv_freight, ContextHolder.getContext()
                .getString(R.string.qpl_freight, FormatUtils.formatPrice(item.getFreight(), item.getCurrency())));

        helper.setText(R.id.tv_total_price, FormatUtils.formatPrice(item.getTotalPrice(), item.getCurrency()));

        // 订单操作
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and operation adapter are built on every bind, so the button strip
        // never carries state between recycled rows.
        LinearLayoutManager manager = new LinearLayoutManager(ContextHolder.getContext());
        manager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        final QPLOrderOperationAdapter qplOrderOperationAdapter = new QPLOrderOperationAdapter(item.getPurStatusName());
        qplOrderOperationAdapter.setFactoryOrder(factoryOrder);
        // factoryOrder is set before data is supplied, so the inner adapter sees it when its
        // buttons bind.
        qplOrderOperationAdapter.setOnItemClickListener((adapter, view, position) -> onOperationItemClick(qplOrderOperationAdapter, helper, adapter, view, position));
        recyclerView.setAdapter(qplOrderOperationAdapter);
        // 按钮顺序只反转一次
        if (!item.isHasReverse()) {
            Collections.reverse(item.getButtonList());
            item.setHasReverse(true);
        }
        qplOrderOperationAdapter.setNewData(item.getButtonList());

        // The tip icon is always shown.
        helper.setGone(R.id.iv_tip, true);
        helper.getView(R.id.ll_count).setOnClickListener(view -> onFreightInfoClick(item, view));

    }

    private void onOperationItemClick(QPLOrderOperationAdapter adapter, BaseViewHolder helper, BaseQuickAdapter quickAdapter, View view, int position) {
        // Guards against stale positions from the inner list, for example a tap arriving after its
        // data was replaced by a shorter list.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }

        // getAdapterPosition returns -1 while the outer row is detached or waiting for layout. The
        // listener gets the button code and the outer row position, not the button's index.
        if (helper.getAdapterPosition() >= 0) {//位置为 -1 时忽略点击
            QPLOrderOperationModel model = adapter.getData().get(position);
            operationListener.clickEvent(model.getCode(), helper.getAdapterPosition());
        }

    }

    //查看邮费规则
    @SensorsDataInstrumented
    private void onFreightInfoClick(PurchaseListModel item, View view) {
        // Looks up freight rules by the order's QPL order number and currency; the Sensors call
        // then records the click for analytics.
        QplFreightRuleHelper.getInstance().getQplOrderFreightInfo(mContext, item.getQplOrderNo(), item.getCurrency());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setFactoryOrder(boolean factoryOrder) {
        this.factoryOrder = factoryOrder;
    }


}
