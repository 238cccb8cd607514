/*
 * Binds DispatchEmploee items to history rows showing name and ID, highlighting checked employees
 * with a selected background and blue text while unchecked rows use the unselected background and
 * neutral colours.
 */
package com.dortemex.android.business.order.employeeDispatch.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;

public class DispatchEmployeeTechItemHistoryAdapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {
    public DispatchEmployeeTechItemHistoryAdapter() {
        super(R.layout.business_order_item_dispatch_employee_info_history);
    }

    /**
     * The lint warning is suppressed because backgrounds are loaded with mContext.getDrawable
     * instead of a compat helper.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void convert(@NonNull BaseViewHolder helper, DispatchEmploee item) {
        helper.setText(R.id.tv_title, item.getEmployeeName());
        helper.setText(R.id.tv_id, String.format("ID:%s", item.getEmployeeId()));

        // Both branches set the background and both text colours, so a recycled row never keeps
        // the previous item's highlight.
        if (item.isChecked()) {
            ((ConstraintLayout) helper.getView(R.id.cl_content)).setBackground(mContext.getDrawable(R.drawable.bg_dispatch_employee_selected));
            helper.setTextColor(R.id.tv_title, Color.parseColor("#345DDE"));
            helper.setTextColor(R.id.tv_id, Color.parseColor("#7B95E9"));
        } else {
            ((ConstraintLayout) helper.getView(R.id.cl_content)).setBackground(mContext.getDrawable(R.drawable.bg_dispatch_employee_unselected));
            helper.setTextColor(R.id.tv_title, Color.parseColor("#111F36"));
            helper.setTextColor(R.id.tv_id, Color.parseColor("#969CA6"));

        }
    }
}
