/*
 * Binds each order row of a settlement list: order number, payment status, a vertical product
 * list, the total amount, horizontal tag chips and the assigned technician line. Each call builds
 * new nested OrderItemProductAdapter and OrderItemTagAdapter instances, so a recycled row shows
 * only the current order's products and tags. The order number is the only view registered as a
 * child click, which leaves the host screen to react to it.
 */
package com.dortemex.android.business.order.washCar.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.washCar.model.OrderPaymentInfoModel;
import com.dortemex.android.business.order.washCar.model.OrderTagsModel;
import com.dortemex.android.business.order.washCar.model.ProductListInfoModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 结算订单 adapter
 */
public class BuildOrderSettlementAdapter extends BaseQuickAdapter<OrderPaymentInfoModel, BaseViewHolder> {

    public BuildOrderSettlementAdapter() {
        super(R.layout.item_order_settlement_list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderPaymentInfoModel item) {
        THTextView tvIoslOrderNum = holder.getView(R.id.tv_iosl_order_num);
        tvIoslOrderNum.setText(item.getOrderNo());
        holder.addOnClickListener(R.id.tv_iosl_order_num);
        THTextView tvIoslPayStatus = holder.getView(R.id.tv_iosl_pay_status);
        tvIoslPayStatus.setText(item.getPayStatus());
        // 绑定套餐列表
        RecyclerView recyclerView = holder.getView(R.id.rl_iosl_product_list);
        // The product list stays visible for every row, unlike the tag list below, and stacks its
        // entries with the default vertical LinearLayoutManager orientation.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter<ProductListInfoModel, BaseViewHolder> mProductAdapter = new OrderItemProductAdapter();
        mProductAdapter.addData(item.getProductList());
        recyclerView.setAdapter(mProductAdapter);
        // The total comes straight from getSumMoney and is shown as given, with no formatting
        // applied here.
        holder.setText(R.id.tv_iosl_product_price, item.getSumMoney());
        // 套餐名称列表
        RecyclerView tagRecyclerView = holder.getView(R.id.rl_iosl_tag_list);
        // Tags are hidden when ObjectUtil.checkNotNull rejects the list and otherwise laid out in
        // a horizontal row. Both branches set visibility so a recycled row doesn't keep the old
        // state.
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
        // 已派工技师
        TextView employeeName = holder.getView(R.id.tv_employee_name);
        if (ObjectUtil.checkNotNull(item.getEmployeeList())) {
            // The joining matches the related-order list: names are separated by 、 with none
            // trailing, so three names give two separators.
            StringBuilder stringBuilder = new StringBuilder("施工技师：");
            for (int i = 0; i < item.getEmployeeList().size(); i++) {
                stringBuilder.append(item.getEmployeeList().get(i));
                if (i < item.getEmployeeList().size() - 1) {
                    stringBuilder.append("、");
                }
            }
            employeeName.setText(stringBuilder.toString());
        } else {
            SpannableStringBuilder spannableString = new SpannableStringBuilder("施工技师：未派工");
            // Index 5 sits just past the 5-character prefix 施工技师：, so only 未派工 turns red.
            spannableString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.red500)), 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            employeeName.setText(spannableString);
        }
    }
}
