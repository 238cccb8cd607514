/*
 * Lists group members with an employee name and a gross margin value. Each item's type picks one
 * of two layouts, but both are bound the same way.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.GroupMemberExtractItem;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GroupMemberExtractAdapter extends BaseMultiItemQuickAdapter {


    public GroupMemberExtractAdapter(List data) {
        super(data);
        // Type 0 uses the body layout and type 1 the other layout. bindItem sets tv_name and
        // tv_value whatever the type, so both layouts must contain those ids.
        addItemType(0,R.layout.item_employee_performance_leader_group_member_extract_body);
        addItemType(1,R.layout.item_employee_performance_leader_group_member_extract);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (GroupMemberExtractItem) item);
    }

    protected void bindItem(BaseViewHolder holder, GroupMemberExtractItem item) {
        holder.setText(R.id.tv_name,item.getEmployeeName());
        holder.setText(R.id.tv_value,item.getGrossMargin());
    }
}
