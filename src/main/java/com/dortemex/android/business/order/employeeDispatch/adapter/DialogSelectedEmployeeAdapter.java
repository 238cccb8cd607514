/*
 * Binds each selected employee as a row showing the name, with the cancel button shown only for
 * entries that are editable.
 */
package com.dortemex.android.business.order.employeeDispatch.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;

public class DialogSelectedEmployeeAdapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {

    public DialogSelectedEmployeeAdapter() {
        super(R.layout.dialog_order_dispatch_item_selected_employee);
    }

    @Override
    protected void convert(BaseViewHolder helper, DispatchEmploee item) {
        helper.setText(R.id.tv_name, item.getEmployeeName());
        helper.setGone(R.id.btn_cancel, item.isEditable());
    }
}
