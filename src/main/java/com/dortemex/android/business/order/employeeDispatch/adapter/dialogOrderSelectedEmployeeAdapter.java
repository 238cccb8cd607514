/*
 * Binds each selected DispatchEmploee to a compact row showing the name and, for editable
 * employees, a cancel button.
 */
package com.dortemex.android.business.order.employeeDispatch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;

public class dialogOrderSelectedEmployeeAdapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {


    public dialogOrderSelectedEmployeeAdapter() {
        super(R.layout.dialog_order_item_selected_employee);
    }


    @Override
    protected void convert(BaseViewHolder helper, DispatchEmploee item) {
        helper.setText(R.id.tv_name, item.getEmployeeName());
        // setGone removes the cancel button from layout when the employee is not editable.
        helper.setGone(R.id.btn_cancel ,item.isEditable());
    }

}
