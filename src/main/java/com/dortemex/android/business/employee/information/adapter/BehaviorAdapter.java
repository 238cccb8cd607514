/*
 * Renders a list of behavior entries as selectable chips, styling the one whose adapter position
 * matches a PositionModel as selected and every other one as unselected. The PositionModel is held
 * by reference, so a caller can change its position and refresh the list to move the highlight.
 */
package com.dortemex.android.business.employee.information.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.Behavior;

// 员工行为记录
public class BehaviorAdapter extends BaseQuickAdapter<Behavior, BaseViewHolder> {
    /**
     * Must be non-null before the first bind, because convert reads its position without a check.
     */
    PositionModel clickPosition;

    public BehaviorAdapter(PositionModel clickPosition) {
        super(R.layout.item_employee_behavior);
        this.clickPosition = clickPosition;

    }

    @Override
    protected void convert(final BaseViewHolder helper, Behavior item) {
        helper.setText(R.id.tv_item, item.getDisplayName());
        // Compares against the adapter position, so with position 2 stored only the row at adapter
        // position 2 gets the selected shape and white text.
        if (clickPosition.getPosition() == helper.getAdapterPosition()) {
            helper.setBackgroundRes(R.id.ll_item, R.drawable.shape_employee_behavior_selected);
            helper.setTextColor(R.id.tv_item, helper.getConvertView().getResources().getColor(R.color.th_color_white));

        } else {
            helper.setBackgroundRes(R.id.ll_item, R.drawable.shape_employee_behavior_unselected);
            helper.setTextColor(R.id.tv_item, helper.getConvertView().getResources().getColor(R.color.th_color_gray));
        }

    }

    public PositionModel getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(PositionModel clickPosition) {
        this.clickPosition = clickPosition;
    }
}
