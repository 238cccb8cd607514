/*
 * Binds one bindable order per row in a list where the user picks orders to link. Each bind fills
 * the checkbox, order number, pay status, technician line, first notice, tag list and product list
 * from one ArrivePrecheckOrdersForBindModel. It builds a new tag adapter and a new product adapter
 * on every bind, so a recycled row never shows the previous order's nested data. Taps on the
 * checkbox and on the order-number area go through BaseQuickAdapter's child-click mechanism, so
 * the host handles them through an item-child click listener.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArrivePrecheckOrdersForBindModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderProductListModel;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderTagModel;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBarType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManagerV2;

import java.util.List;

/**
 * 服务站看车录入-关联订单
 */
public class ArrivePreCheckRelationOrderAdapter extends BaseQuickAdapter<ArrivePrecheckOrdersForBindModel, BaseViewHolder> {

    public ArrivePreCheckRelationOrderAdapter() {
        super(R.layout.layout_arrive_pre_check_relation_order_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArrivePrecheckOrdersForBindModel item) {
        final THCheckBoxView cbChooseButton = helper.getView(R.id.cbv_lapcroi_check_box);
        final THNoticeBar THNoticeBar = helper.getView(R.id.nb_lapcroi_order_tip);
        final RecyclerView rvShopOrderTag = helper.getView(R.id.tv_lapcroi_order_tag);
        final RecyclerView rvShopOrderProductList = helper.getView(R.id.rv_lapcroi_order_product_list);
        final THTextView tvOrderEmployee = helper.getView(R.id.rv_lapcroi_order_employee_list);
        final THTextView tvOrderNo = helper.getView(R.id.tv_lapcroi_order_no);
        final THTextView tvOrderStatus = helper.getView(R.id.tv_lapcroi_order_pay_status);

        // Registering these ids here lets the host tell a checkbox tap from an order-number tap by
        // view id.
        helper.addOnClickListener(R.id.cbv_lapcroi_check_box);
        helper.addOnClickListener(R.id.ll_lapcroi_order_no_view);

        // Both the enabled and selected states are set on every bind, so a recycled checkbox keeps
        // no state from an earlier order.
        cbChooseButton.setEnable(item.isEnable());
        cbChooseButton.setButtonSelected(item.isBind());

        tvOrderNo.setText(item.getOrderNo());
        tvOrderStatus.setText(item.getPayStatus());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("施工技师：");
        List<String> employeeList = item.getEmployeeList();
        // Names are joined with a full-width comma and no trailing separator, so ["A","B"] gives
        // "施工技师：A，B".
        if (ObjectUtil.checkNotNull(employeeList)) {
            for (int y = 0; y < employeeList.size(); y++) {
                spannableStringBuilder.append(employeeList.get(y));
                if (y != employeeList.size() - 1) {
                    spannableStringBuilder.append("，");
                }
            }
        } else {
            spannableStringBuilder.append("未派工");
            int mEnd = spannableStringBuilder.length();
            // The span covers the last 3 characters, which is exactly "未派工". The prefix is 5
            // characters, so the length is 8 and red covers 5 to 8.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(tvOrderEmployee.getContext().getResources().getColor(com.dortemex.android.lib.uikit.R.color.red500)), mEnd - 3, mEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        }
        tvOrderEmployee.setText(spannableStringBuilder);

        // Only the first notice is shown. Code "Insurance" gets the TIPS style and any other code
        // gets WARNING.
        if (ObjectUtil.checkNotNull(item.getNotices()) && ObjectUtil.checkNotNull(item.getNotices().get(0))) {
            THNoticeBar.setVisibility(View.VISIBLE);
            ArriveShopOrderTagModel arriveShopOrderTagModel = item.getNotices().get(0);
            if (arriveShopOrderTagModel != null) {
                THNoticeBar.setNoticeBarText(arriveShopOrderTagModel.getName());
                if ("Insurance".equals(arriveShopOrderTagModel.getCode())) {
                    THNoticeBar.setNoticeBarType(THNoticeBarType.TIPS);
                } else {
                    THNoticeBar.setNoticeBarType(THNoticeBarType.WARNING);
                }
            }
        } else {
            THNoticeBar.setVisibility(View.GONE);
        }

        if (ObjectUtil.checkNotNull(item.getTags())) {
            rvShopOrderTag.setVisibility(View.VISIBLE);
            BaseQuickAdapter<ArriveShopOrderTagModel, BaseViewHolder> orderTagAdapter = new ArrivePreCheckRelationOrderTagAdapter();
            // Tag chips flow and wrap. The two spacing values are 4dp converted to pixels for the
            // current screen.
            rvShopOrderTag.setLayoutManager(new FlowLayoutManagerV2(1, DensityUtils2.dp2px(4.0f), DensityUtils2.dp2px(4.0f)));
            rvShopOrderTag.setAdapter(orderTagAdapter);
            orderTagAdapter.setNewData(item.getTags());
        } else {
            rvShopOrderTag.setVisibility(View.GONE);
        }

        BaseQuickAdapter<ArriveShopOrderProductListModel, BaseViewHolder> adapter = new ArrivePreCheckRelationOrderProductAdapter();
        rvShopOrderProductList.setAdapter(adapter);
        // Vertical scrolling is turned off so the nested product list lays out at full height
        // inside the outer list.
        rvShopOrderProductList.setLayoutManager(new LinearLayoutManager(rvShopOrderProductList.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // When the product list fails the check, the new adapter stays empty, so no rows from an
        // earlier bind remain.
        if (ObjectUtil.checkNotNull(item.getProductList())) {
            adapter.setNewData(item.getProductList());
        }
    }
}
