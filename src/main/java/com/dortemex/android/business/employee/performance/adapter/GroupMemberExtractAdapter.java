/*
 * Lists group members with their name and gross margin, choosing one of two row layouts per item
 * from the item's type.
 */
package com.dortemex.android.business.employee.performance.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.EmployeeMarginItem;

import java.util.List;

public class GroupMemberExtractAdapter extends BaseMultiItemQuickAdapter<EmployeeMarginItem, BaseViewHolder> {

    public GroupMemberExtractAdapter(List<EmployeeMarginItem> data) {
        super(data);
        // Type 0 maps to the body layout and type 1 to the other layout; convert sets tv_name and
        // tv_value whatever the type, so both layouts must contain those two ids.
        addItemType(0, R.layout.item_employee_performance_leader_group_member_extract_body);
        addItemType(1, R.layout.item_employee_performance_leader_group_member_extract);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmployeeMarginItem monthlyPercentage) {

        helper.setText(R.id.tv_name, monthlyPercentage.getEmployeeName());
        helper.setText(R.id.tv_value, monthlyPercentage.getGrossMargin());
    }
}
