/*
 * Binds the product rows of one offer group and keeps a per-item submit quantity on the model,
 * changed with the minus and plus buttons. Select taps post a QPLEventData with the row position,
 * parentPosition and the requested state. Quantity changes post one only while the item is
 * selected. The adapter never changes isSelect itself, so the select icon only changes when the
 * row is bound again after a subscriber updates the model. MODE_CALCULATE shows the stepper and
 * the select icon in place of the "x amount" text.
 */
package cn.dortemex.merchant.qipeilongv2.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.eventdata.QPLEventData;
import cn.dortemex.merchant.qipeilongv2.model.QPLProductItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * 询价单产品列表适配器
 */
public class QPLInquiryProductAdapter extends BaseQuickAdapter<QPLProductItemModel, BaseViewHolder> {

    /**
     * 默认模式
     */
    public static final int MODE_DEFAULT   = 1;
    /**
     * 可调整数量模式
     */
    public static final int MODE_CALCULATE = 2;

    /**
     * Only MODE_CALCULATE changes the layout here; any other value keeps the layout's default
     * visibility.
     */
    private int mode; // 列表模式

    public QPLInquiryProductAdapter(int mode) {
        super(R.layout.item_inquiry_product);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLProductItemModel item) {
        bindProduct(helper, item);
    }

    /**
     * Position of this list's group in the outer list, set by the parent adapter; every event
     * carries it so a subscriber can find the item inside nested lists.
     */
    private int parentPosition;

    public void setmParentPosition(int mParentPosition) {
        this.parentPosition = mParentPosition;
    }

    protected void bindProduct(BaseViewHolder holder, QPLProductItemModel item) {
        // The price string resource is filled with the formatted price and read as HTML.
        holder.setText(R.id.tv_price, Html.fromHtml(DeviceIdHelper.getApplicationContext().getString(R.string.qpl_product_price,
                CommonUtils2.formatPrice(item.getPrice()))));
        holder.setText(R.id.rbtn_original, item.getProductSourceRequirementName());
        // An empty warranty or "0" hides the tag; "12" shows "质保12个月".
        if (TextUtils.isEmpty(item.getWarranty()) || TextUtils.equals("0", item.getWarranty())) {
            holder.setGone(R.id.rbtn_quality, false);
        } else {
            holder.setText(R.id.rbtn_quality, "质保" + item.getWarranty() + "个月");
            holder.setGone(R.id.rbtn_quality, true);
        }
        holder.setText(R.id.tv_product_name, item.getProductName());
        holder.setText(R.id.tv_oe_no, "OE号:" + item.getOENo());
        holder.setText(R.id.tv_num, "x" + item.getAmount());

        ImageView ivSelect = holder.getView(R.id.iv_select);
        ivSelect.setImageResource(item.isSelect() ? R.drawable.icon_selected : R.drawable.icon_unselect);
        // The listener is set again on every bind, so it always holds the item now bound to this
        // row.
        ivSelect.setOnClickListener(v -> onSelectClick(item, holder, v));

        final TextView tvNumber = holder.getView(R.id.tv_number);

        // A submitNum of 0 means the quantity is not set yet. It is filled in from the amount
        // string, so amount "3" shows 3 and stores 3. Later binds keep the quantity the user
        // changed. Integer.parseInt throws on an amount that is not a number.
        if (item.getSubmitNum() == 0) {
            tvNumber.setText(String.valueOf(item.getAmount()));
            item.setSubmitNum(Integer.parseInt(item.getAmount()));
        } else {
            tvNumber.setText(String.valueOf(item.getSubmitNum()));
        }

        // Both stepper lambdas capture this bind's item and number view and write straight to the
        // model.
        holder.getView(R.id.iv_reduce).setOnClickListener(v -> onReduceClick(item, tvNumber, holder, v));

        holder.setGone(R.id.iv_add, true);
        holder.getView(R.id.iv_add).setOnClickListener(v -> onAddClick(item, tvNumber, holder, v));

        // Nothing is reset in the other modes; with recycled rows this matters only if the mode
        // could differ, and it is fixed per adapter.
        if (mode == MODE_CALCULATE) {
            holder.setGone(R.id.tv_num, false);
            holder.setGone(R.id.ll_calculate, true);
            holder.setGone(R.id.iv_select, true);
        }

        //筛选有入库数量的
        if (!TextUtils.isEmpty(item.getInStockCount()) && !item.getInStockCount().equals("0")) {
            // Shown only when the in-stock count is non-empty and not "0"; the text comes from an
            // HTML string resource.
            holder.setGone(R.id.tv_ware_house_num, true);
            holder.setText(R.id.tv_ware_house_num, Html.fromHtml(DeviceIdHelper.getApplicationContext().getString(R.string.qpl_received_count, item.getInStockCount())));
        } else {
            holder.setGone(R.id.tv_ware_house_num, false);
        }
    }

    /**
     * 点击选择按钮
     *
     * @param item   当前数据
     */
    private void onSelectClick(QPLProductItemModel item, BaseViewHolder holder, View view) {

        // Posts the opposite of the current state as the requested one. The row position comes
        // from getAdapterPosition, which is -1 if the row is no longer attached.
        if (item.isSelect()) {
            EventBus.getDefault().post(new QPLEventData(holder.getAdapterPosition(), parentPosition, false));
        } else {
            EventBus.getDefault().post(new QPLEventData(holder.getAdapterPosition(), parentPosition, true));
        }
    }

    /**
     * 点击减按钮
     *
     * @param item          当前数据
     */
    private void onReduceClick(QPLProductItemModel item, TextView tvNumber, BaseViewHolder holder, View view) {

        // The lower bound is 1: at 1 a toast is shown and nothing changes, so 2 goes to 1 and
        // further taps are blocked.
        if (item.getSubmitNum() == 1) {
            ToastUtil2.getInstance().showShort(DeviceIdHelper.getApplicationContext(), "产品数量不能少于1");
            return;
        }
        item.setSubmitNum(item.getSubmitNum() - 1);
        tvNumber.setText(String.valueOf(item.getSubmitNum()));
        // Re-posting with true lets a subscriber recompute with the new quantity; unselected items
        // change silently.
        if (item.isSelect()) {
            EventBus.getDefault().post(new QPLEventData(holder.getAdapterPosition(), parentPosition, true));
        }
    }

    /**
     * 点击加按钮
     *
     * @param item          当前数据
     */
    private void onAddClick(QPLProductItemModel item, TextView tvNumber, BaseViewHolder holder, View view) {

        // There is no upper limit on the quantity.
        item.setSubmitNum(item.getSubmitNum() + 1);
        tvNumber.setText(String.valueOf(item.getSubmitNum()));
        if (item.isSelect()) {
            EventBus.getDefault().post(new QPLEventData(holder.getAdapterPosition(), parentPosition, true));
        }
    }

}
