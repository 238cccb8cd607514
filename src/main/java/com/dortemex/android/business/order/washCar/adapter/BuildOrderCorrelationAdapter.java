/*
 * Binds each related-order row: order number, payment status, first notice, dispatch button, a
 * selection check box, horizontal tag chips, a vertical product list and the assigned technician
 * line. convert runs for every row the RecyclerView shows, including recycled ones, so each view
 * is set on both branches of every check to clear the previous item's state. Nested lists get a
 * fresh OrderItemTagAdapter or OrderItemProductAdapter on each bind. Taps on the check box, order
 * number and dispatch area are registered as child clicks for the host screen to handle.
 */
package com.dortemex.android.business.order.washCar.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.washCar.model.OrderCorrelationItemInfoModel;
import com.dortemex.android.business.order.washCar.model.OrderTagsModel;
import com.dortemex.android.business.order.washCar.model.ProductListInfoModel;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 关联订单 adapter
 */
public class BuildOrderCorrelationAdapter extends BaseQuickAdapter<OrderCorrelationItemInfoModel, BaseViewHolder> {

    public BuildOrderCorrelationAdapter() {
        super(R.layout.item_order_correlation_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderCorrelationItemInfoModel item) {

        THCheckBoxView checkBox = holder.getView(R.id.cbv_iocl_checkBox);
        holder.setText(R.id.tv_iocl_order_num, item.getOrderNo());
        holder.setText(R.id.tv_pay_status, item.getPayStatus());
        THNoticeBar noticeBar = holder.getView(R.id.tnb_foc_tip);
        // Only the first notice is shown and later entries are ignored; a null or empty list hides
        // the bar.
        if (item.getNotices() != null && item.getNotices().size() > 0) {
            noticeBar.setVisibility(View.VISIBLE);
            noticeBar.setNoticeBarText(item.getNotices().get(0).getName());
        } else {
            noticeBar.setVisibility(View.GONE);
        }
        // The flag is passed as setGone's visibility argument, so whether the dispatch area shows
        // follows isShowDispatchBtn.
        holder.setGone(R.id.ll_dispatch_modify, item.isShowDispatchBtn());
        THTextView tvIdclDispatch = holder.getView(R.id.tv_idcl_dispatch);
        if (ObjectUtil.checkNotNull(item.getDispatchBtnText())) {
            tvIdclDispatch.setText(item.getDispatchBtnText());
        } else {
            // Set to empty text so a recycled row never keeps the previous order's button label.
            tvIdclDispatch.setText("");
        }
        checkBox.setButtonSelected(item.isBind());
        // The checked state mirrors isBind, and input is blocked when isCanOperator is false, so a
        // bound order can appear checked yet locked.
        checkBox.setEnable(item.isCanOperator());

        // 套餐名称列表
        RecyclerView tagRecyclerView = holder.getView(R.id.rl_iocl_tag_list);
        // A new layout manager and adapter are built on every bind, replacing whatever the
        // recycled row held before.
        if (ObjectUtil.checkNotNull(item.getTags())) {
            tagRecyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagRecyclerView.setLayoutManager(layoutManager);
            BaseQuickAdapter<OrderTagsModel, BaseViewHolder> tagAdapter = new OrderItemTagAdapter();
            tagAdapter.addData(item.getTags());
            tagRecyclerView.setAdapter(tagAdapter);
        } else {
            tagRecyclerView.setVisibility(View.GONE);
        }
        // 套餐列表
        RecyclerView recyclerView = holder.getView(R.id.rl_iocl_product_list);
        if (ObjectUtil.checkNotNull(item.getProductList())) {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            BaseQuickAdapter<ProductListInfoModel, BaseViewHolder> mProductAdapter = new OrderItemProductAdapter();
            mProductAdapter.addData(item.getProductList());
            recyclerView.setAdapter(mProductAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        // 已派工技师
        THTextView employeeList = holder.getView(R.id.tv_employee_list);
        if (ObjectUtil.checkNotNull(item.getEmployeeList())) {
            // Names are joined with 、 between them but not after the last one: names A and B give
            // 施工技师：A、B, and a single name gets no separator.
            StringBuilder stringBuilder = new StringBuilder("施工技师：");
            for (int i = 0; i < item.getEmployeeList().size(); i++) {
                stringBuilder.append(item.getEmployeeList().get(i));
                if (i < item.getEmployeeList().size() - 1) {
                    stringBuilder.append("、");
                }
            }
            employeeList.setText(stringBuilder.toString());
        } else {
            SpannableStringBuilder spannableString = new SpannableStringBuilder("施工技师：未派工");
            // The prefix 施工技师： is 5 characters, so the span from 5 to the length 8 colors only 未派工
            // red.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red500)), 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            employeeList.setText(spannableString);
        }
        // Registered on each bind so the adapter's child click listener receives taps on these
        // three views.
        holder.addOnClickListener(R.id.cbv_iocl_checkBox);
        holder.addOnClickListener(R.id.tv_iocl_order_num);
        holder.addOnClickListener(R.id.ll_dispatch_modify);
    }

}
