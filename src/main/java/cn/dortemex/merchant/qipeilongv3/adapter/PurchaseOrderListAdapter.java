/*
 * Binds purchase orders into list rows with car info, receipt code, supplier, status, first part,
 * totals and freight, plus a horizontal nested list of operation buttons. The status text is
 * compared with entries of the purchase_order_status array, loaded once in the constructor, to
 * choose the check icon and the status color. A tap on an operation button reaches the
 * ClickEventListener with the button code and the row's adapter position.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.auto_parts_one_stop.util.FreightRuleDialogUtil;
import cn.dortemex.merchant.qipeilongv3.ClickEventListener;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseListModel;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseProductModel;
import cn.dortemex.merchant.qipeilongv3.model.QPLOrderOperationModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.Collections;

/**
 * v3 采购订单 列表 adapter
 *
 */
public class PurchaseOrderListAdapter extends BaseQuickAdapter {

    /**
     * When true, rows whose status equals the second entry of the status array show a toggleable
     * check icon.
     */
    private boolean selectable;
    private ClickEventListener clickListener;

    private String[] statusNames;

    public PurchaseOrderListAdapter(boolean selectable, ClickEventListener clickListener) {
        super(R.layout.item_qpl_v3_purchase_order);
        this.selectable = selectable;
        this.clickListener = clickListener;
        // The array must hold at least six entries, since binding reads indices 1, 4 and 5.
        statusNames = ContextHolder.getContext().getResources().getStringArray(R.array.purchase_order_status);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindOrder(helper, (PurchaseListModel) item);
    }

    protected void bindOrder(BaseViewHolder helper, PurchaseListModel model) {
        // The car row shows only when ObjectUtil.checkNotNull accepts both the car info and its
        // sales name.
        helper.setGone(com.dortemex.android.business.checkcar.R.id.ll_car_info, ObjectUtil.checkNotNull(model.getCarInfo()) && ObjectUtil.checkNotNull(model.getCarInfo().getCarSalesName()));
        // setVisible uses INVISIBLE, so the receipt-code line keeps its space when there is no
        // code.
        if (!TextUtils.isEmpty(model.getVerificationCode())) {
            helper.setVisible(R.id.tv_offered_num, true);
            helper.setText(R.id.tv_offered_num, "收货码：" + model.getVerificationCode());
        } else {
            helper.setVisible(R.id.tv_offered_num, false);
        }

        // Resets the icon to the supplier image first, so a recycled row that showed a check box
        // does not keep it.
        helper.setImageResource(R.id.iv_check_icon,R.drawable.icon_qpl_supplier);
        if (TextUtils.equals(statusNames[1], model.getPurStatusName()) && selectable) {
            helper.setImageResource(R.id.iv_check_icon, model.isSelect() ? R.drawable.icon_selected : R.drawable.icon_unselect);
            helper.addOnClickListener(R.id.iv_check_icon);
        }

        // The operation bar shows when a delivery method is set or any button exists.
        // getButtonList and getItemList are dereferenced directly, so both lists must be non-null.
        helper.setGone(R.id.ll_operation, !TextUtils.isEmpty(model.getDeliveryMethod()) || model.getButtonList().size() > 0)
                .setText(R.id.tv_time_tech, model.getDisplayTime() + " " + (TextUtils.isEmpty(model.getPurPerson()) ? "" : model.getPurPerson()))
                .setText(R.id.tv_supplier, model.getSupplier());
        // Statuses equal to array entries 4 or 5 are drawn gray; all others are drawn orange.
        if (TextUtils.equals(statusNames[4], model.getPurStatusName()) || TextUtils.equals(statusNames[5], model.getPurStatusName())) {
            helper.setTextColor(R.id.tv_order_status, Color.parseColor("#6E7681"));
        } else {
            helper.setTextColor(R.id.tv_order_status, Color.parseColor("#F8AC59"));
        }
        helper.setText(R.id.tv_order_status, model.getPurStatusName());
        if (model.getCarInfo() != null) {
            helper.setText(R.id.tv_sales_name, model.getCarInfo().getCarSalesName())
                    .setText(R.id.tv_no_and_vin, model.getCarInfo().getVinCode());
        }
        // Only the first item is shown, and its OE line is hidden when the code is empty. The
        // more-icon appears when the list holds two or more items.
        if (model.getItemList().size() > 0) {
            helper.setText(2131300474, ((PurchaseProductModel) model.getItemList().get(0)).getPname())
                    .setText(R.id.tv_oe_no, "OE号：" + ((PurchaseProductModel) model.getItemList().get(0)).getOeCode())
                    .setGone(R.id.tv_oe_no, !TextUtils.isEmpty(((PurchaseProductModel) model.getItemList().get(0)).getOeCode()));
        } else {
            helper.setText(2131300474, "")
                    .setGone(R.id.tv_oe_no, false);
        }
        helper.setGone(R.id.iv_has_more, model.getItemList().size() > 1);
        if (model.getCarInfo() != null) {
            ImageLoaderUtils.INSTANCE.displayIcon((ImageView) helper.getView(R.id.iv_icon), model.getCarInfo().getCarBrandImg());
        }
        helper.setText(R.id.tv_num, ContextHolder.getContext().getString(R.string.qpl_inquiry_order_sum, model.getTotalNum()))
                .setText(R.id.tv_freight, ContextHolder.getContext().getString(R.string.qpl_freight, CommonUtils2.formatPrice(model.getFreight())))
                .setText(R.id.tv_total_price, CommonUtils2.formatPrice(model.getTotalPrice()));
        // A new layout manager and adapter are created on each bind, so nothing from the order
        // this holder showed before carries over.
        RecyclerView recyclerView = helper.getView(com.dortemex.android.business.live.R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ContextHolder.getContext());
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        QPLOrderOperationAdapter adapter = new QPLOrderOperationAdapter();
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Ignores taps whose inner position is out of range, or whose row is no longer bound
            // and so has a negative adapter position.
            if (position >= 0 && position < adapter.getData().size() && helper.getAdapterPosition() >= 0) {
                clickListener.clickEvent(((QPLOrderOperationModel) adapter.getData().get(position)).getCode(), helper.getAdapterPosition());
            }
        });
        recyclerView.setAdapter(adapter);
        // The button list is reversed in place only once per model. hasReverse stops a rebind from
        // flipping it back, so [A, B, C] becomes [C, B, A] and stays that way.
        if (!model.isHasReverse()) {
            Collections.reverse(model.getButtonList());
            model.setHasReverse(true);
        }
        adapter.setNewData(model.getButtonList());
        // The freight view shows only while FreightRuleDialogUtil reports the function as open.
        helper.setGone(2131297699, FreightRuleDialogUtil.getInstance().isFunctionOpen());
        helper.getView(R.id.ll_count).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap fetches freight info for this order's qplOrderNo only while the function
                // is open; the click is reported to the Sensors Data tracker in either case.
                if (FreightRuleDialogUtil.getInstance().isFunctionOpen()) {
                    FreightRuleDialogUtil.getInstance().getQplOrderFreightInfo(mContext, model.getQplOrderNo());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
