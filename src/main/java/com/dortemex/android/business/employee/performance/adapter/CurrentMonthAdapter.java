/*
 * Binds each ModuleChangeInfo into a row with a module name, its value and an optional change
 * text, and colors the row from a shared PositionModel. The adapter keeps the PositionModel it is
 * given rather than a copied position number, so the caller can move the selection by updating
 * that object. Colors are set only while binding, so after a selection change the list has to be
 * rebound before the new highlight shows.
 */
package com.dortemex.android.business.employee.performance.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.ModuleChangeInfo;

public class CurrentMonthAdapter extends BaseQuickAdapter<ModuleChangeInfo, BaseViewHolder> {

    /**
     * Selection object passed in by the caller; the row whose layout position equals its position
     * gets the highlight colors.
     */
    PositionModel selection;

    public CurrentMonthAdapter(PositionModel s) {
        super(R.layout.item_employee_performance_current_month);
        selection = s;
    }

    @Override
    protected void convert(BaseViewHolder helper, ModuleChangeInfo item) {

        helper.setText(R.id.tv_module, item.getModuleName());
        // The literal text "null" counts as no value, and the value view is then left empty.
        if (!"null".equals(item.getModuleValue())) {
            helper.setText(R.id.tv_module_value, item.getModuleValue());
        } else {
            helper.setText(R.id.tv_module_value, "");
        }
        // In this library, setGone(id, false) sets the view to GONE and true makes it visible, so
        // an empty or null change text takes the change view out of the row layout.
        if (TextUtils.isEmpty(item.getModuleChange())) {
            helper.setGone(R.id.tv_module_change, false);
        } else {
            helper.setGone(R.id.tv_module_change, true);
            helper.setText(R.id.tv_module_change, item.getModuleChange());
        }

        // Highlight the selected row
        if (selection.getPosition() == helper.getLayoutPosition()) {
            helper.setTextColor(R.id.tv_module, helper.getConvertView().getResources().
                    getColor(R.color.button_bg_unEnabled));
            helper.setTextColor(R.id.tv_module_value, helper.getConvertView().getResources().
                    getColor(R.color.th_color_gray));
            helper.setTextColor(R.id.tv_module_change, helper.getConvertView().getResources().
                    getColor(R.color.text_money_clicked));
        } else {
            helper.setTextColor(R.id.tv_module, helper.getConvertView().getResources().
                    getColor(R.color.text_non_editable_color));
            helper.setTextColor(R.id.tv_module_value, helper.getConvertView().getResources().
                    getColor(R.color.text_label_color));
            helper.setTextColor(R.id.tv_module_change, helper.getConvertView().getResources().
                    getColor(R.color.th_color_light_orange));
        }
    }
}
