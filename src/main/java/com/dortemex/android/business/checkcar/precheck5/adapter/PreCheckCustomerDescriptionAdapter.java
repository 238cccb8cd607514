/*
 * Shows customer requirement rows of two view types: plain check items (type 1) and order items
 * (type 0), each with a checkbox and a name. Order items also list their bound orders in a nested,
 * non-scrolling list. When there are more than two orders, a toggle switches between the first two
 * and the full list, relabelling itself each time. The toggle state is one flag shared by every
 * row. The nested adapter it fills sits in a field that each bind or toggle repoints. Checkbox and
 * bind-order taps go out through the adapter's child-click listener.
 */
package com.dortemex.android.business.checkcar.precheck5.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck5.model.CustomerRequireItemModel;
import com.dortemex.android.lib.uikit.button.THTextButton;
import com.dortemex.android.lib.uikit.choosebutton.THBaseChooseButton;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.divider.THDividerView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

public class PreCheckCustomerDescriptionAdapter extends BaseMultiItemQuickAdapter<CustomerRequireItemModel, BaseViewHolder> {

    /**
     * Shared by all order rows. onExpandClick recomputes it from what the nested list shows, and a
     * fresh bind collapses the list to two orders while it is true.
     */
    private boolean expanded = true;
    /**
     * Holds the nested adapter of the most recently bound or toggled order row. updateExpandButton writes to
     * it.
     */
    private PreCheckCustomerDescriptionOrderAdapter orderAdapter;

    /**
     * Starts with no data; type 0 maps to the order layout and type 1 to the plain checkbox
     * layout.
     */
    public PreCheckCustomerDescriptionAdapter() {
        super(null);
        addItemType(0, R.layout.business_checkcar_item_customer_description_order);
        addItemType(1, R.layout.business_checkcar_item_customer_description_common);
    }

    @Override
    protected void convert(BaseViewHolder helper, CustomerRequireItemModel item) {
        if (helper.getItemViewType() == 1) {
            bindCheckItem(helper, item);
        } else if (helper.getItemViewType() == 0) {
            bindOrderItem(helper, item);
        }
    }

    private void bindCheckItem(BaseViewHolder helper, CustomerRequireItemModel item) {
        if (item == null) {
            return;
        }
        THBaseChooseButton cbvCheckBox = (THCheckBoxView) helper.getView(R.id.cbv_bcicdc_check_box);
        TextView tvTagName = (THTextView) helper.getView(R.id.tv_bcicdc_tag_name);
        cbvCheckBox.setButtonSelected(item.isChoose());
        tvTagName.setText(item.getName());
        helper.addOnClickListener(R.id.cbv_bcicdc_check_box);
    }

    private void bindOrderItem(BaseViewHolder helper, CustomerRequireItemModel item) {
        if (item == null) {
            return;
        }
        THBaseChooseButton cbvBCICDOCheckBox = (THCheckBoxView) helper.getView(R.id.cbv_bcicdo_check_box);
        TextView tvBCICDOTagName = (THTextView) helper.getView(R.id.tv_bcicdo_tag_name);
        THTextView tvBCICDONoOrder = helper.getView(R.id.tv_bcicdo_no_order);
        LinearLayout llBCICDOOrderView = helper.getView(R.id.ll_bcicdo_order_view);
        THDividerView dvBCICDOLine = helper.getView(R.id.dv_bcicdo_line);
        THTextButton tbBCICDOShrink = helper.getView(R.id.tb_bcicdo_shrink);
        THTextButton tvBCICDOBindOrder = helper.getView(R.id.tv_bcicdo_bind_order);
        helper.addOnClickListener(R.id.cbv_bcicdo_check_box);
        helper.addOnClickListener(R.id.tv_bcicdo_bind_order);
        // Registered on each bind. It first points orderAdapter at this row's nested adapter,
        // since the field may still hold the one from the last bound row.
        tbBCICDOShrink.setOnClickListener(v -> {
            orderAdapter = (PreCheckCustomerDescriptionOrderAdapter) ((RecyclerView) helper.getView(R.id.rv_bcicdo_order_list)).getAdapter();
            onExpandClick(tbBCICDOShrink, item, v);
        });
        // The bind-order button is enabled only while the row is checked.
        tvBCICDOBindOrder.setButtonEnabled(item.isChoose());
        cbvBCICDOCheckBox.setButtonSelected(item.isChoose());
        tvBCICDOTagName.setText(item.getName());
        if (ObjectUtil.checkNotNull(item.getBindOrderList())) {
            tvBCICDONoOrder.setVisibility(View.GONE);
            llBCICDOOrderView.setVisibility(View.VISIBLE);
            RecyclerView rvBCICDOOrderList = helper.getView(R.id.rv_bcicdo_order_list);
            rvBCICDOOrderList.setLayoutManager(new LinearLayoutManager(rvBCICDOOrderList.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A new nested adapter is made on every bind and stored in the field, so
            // updateExpandButton fills this row's list.
            orderAdapter = new PreCheckCustomerDescriptionOrderAdapter();
            rvBCICDOOrderList.setAdapter(orderAdapter);
            // With three or more orders, updateExpandButton supplies the list content. With two or
            // fewer, all orders are shown and the toggle and divider are hidden.
            if (item.getBindOrderList().size() > 2) {
                updateExpandButton(tbBCICDOShrink, item);
                tbBCICDOShrink.setVisibility(View.VISIBLE);
                dvBCICDOLine.setVisibility(View.VISIBLE);
            } else {
                orderAdapter.setNewData(item.getBindOrderList());
                tbBCICDOShrink.setVisibility(View.GONE);
                dvBCICDOLine.setVisibility(View.GONE);
            }
        } else {
            tvBCICDONoOrder.setVisibility(View.VISIBLE);
            llBCICDOOrderView.setVisibility(View.GONE);
        }
    }

    /**
     * Treats the expanded flag as the state to show. True shows the first two orders and a label
     * with the remaining count, so 5 orders gives 3. False shows every order with the collapse
     * label and icon. Does nothing when the order list fails ObjectUtil.checkNotNull.
     */
    private void updateExpandButton(THTextButton button, CustomerRequireItemModel item) {
        if (ObjectUtil.checkNotNull(item.getBindOrderList())) {
            if (expanded) {
                button.setButtonText("展开其余" + (item.getBindOrderList().size() - 2) + "个");
                button.setButtonIcon(button.getContext().getResources().getString(R.string.uikit_icon_xianxing_zhankai));
                if (orderAdapter != null) {
                    orderAdapter.setNewData(item.getBindOrderList().subList(0, 2));
                }
            } else {
                button.setButtonText("收起");
                button.setButtonIcon(button.getContext().getResources().getString(R.string.uikit_icon_xianxing_shouqi));
                if (orderAdapter != null) {
                    orderAdapter.setNewData(item.getBindOrderList());
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onExpandClick(THTextButton button, CustomerRequireItemModel item, View v) {
        // Derives the next state from what the nested list holds rather than flipping the flag. If
        // it shows all 5 orders, size 5 > 2 sets expanded to true and the list collapses to two.
        // If it shows 2, the flag becomes false and all five return. Only with no nested adapter
        // is the flag simply inverted.
        expanded = orderAdapter == null ? !expanded : orderAdapter.getData().size() > 2;
        updateExpandButton(button, item);

        // Reports the click to the Sensors Data analytics helper after the list has been updated.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }
}
