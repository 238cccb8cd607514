/*
 * Renders the level buttons inside one work-type group, reading the selection from the parent
 * adapter's PositionModel and the group's checked index.
 */
package com.dortemex.android.business.employee.information.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.WorkTypeInfo;
import com.dortemex.android.business.employee.information.model.WorkeTypeLevelInfo;

public class WorkTypeValueAdapter extends BaseQuickAdapter<WorkeTypeLevelInfo, BaseViewHolder> {
    public int groupPosition = 0;
    public WorkTypeInfo workType;
    WorkTypeAdapter parentAdapter;

    public WorkTypeValueAdapter(int groupPosition, WorkTypeInfo workType, WorkTypeAdapter parentAdapter) {
        super(R.layout.item_shop_employee_work_type_value);
        this.groupPosition = groupPosition;
        this.workType = workType;
        this.parentAdapter = parentAdapter;
    }

    @Override
    protected void convert(final BaseViewHolder helper, WorkeTypeLevelInfo item) {
        helper.setText(R.id.btn, item.getLevelName());
        // With no selection in the parent, only the label is set and the button keeps whatever
        // style its view already had.
        if (null == parentAdapter.clickPosition) {
            return;
        }
        // A button is checked only when its group is the selected one and its data index equals
        // the group's checked index: with group 2 selected and checked index 1, only the second
        // button of group 2 is highlighted, and every button in other groups is drawn unchecked.
        if (parentAdapter.clickPosition.getPosition() == groupPosition) {
            if (workType.getCheckedIndex() == (helper.getAdapterPosition() - getHeaderLayoutCount())) {
                helper.setTextColor(R.id.btn, helper.getConvertView().getResources().getColor(R.color.th_lanhu_head_colors));
                helper.setBackgroundRes(R.id.btn, R.drawable.shape_worktype_checked);
            } else {
                helper.setTextColor(R.id.btn, helper.getConvertView().getResources().getColor(R.color.text_non_editable_color));
                helper.setBackgroundRes(R.id.btn, R.drawable.shape_worktype_unchecked);
            }
        } else {
            helper.setTextColor(R.id.btn, helper.getConvertView().getResources().getColor(R.color.text_non_editable_color));
            helper.setBackgroundRes(R.id.btn, R.drawable.shape_worktype_unchecked);

        }

    }

}
