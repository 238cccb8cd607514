/*
 * Binds each DispatchEmploee in a technician search list to one row: name and ID, check state, a
 * major badge, a certification hint, one status label, a tip for the logged-in employee, and full
 * or faded colours depending on whether the row is editable.
 */
package com.dortemex.android.business.order.employeeDispatch.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.InertCheckBox;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

/**
 * 描述:技师搜索列表
 **/

public class DispatchEmployeeSearchTechItemAdapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {

    /**
     * Holds an employee ID, not a list position, because convert compares it with getEmployeeId;
     * the default -1 hides every major badge unless an employee has that ID.
     */
    private int majorTechPos = -1;

    public DispatchEmployeeSearchTechItemAdapter() {
        super(R.layout.business_order_item_search_tech_info);
    }



    @Override
    protected void convert(@NonNull BaseViewHolder helper, DispatchEmploee item) {

        helper.setText(R.id.tv_title, item.getEmployeeName());
        helper.setText(R.id.tv_id, String.format("ID:%s", item.getEmployeeId()));
        ((InertCheckBox) helper.getView(R.id.iv_select_box)).setChecked(item.isChecked());
        // setGone shows the view when the flag is true and removes it from layout otherwise, so
        // only the row whose ID equals majorTechPos gets the badge.
        helper.setGone(R.id.btn_major, this.majorTechPos == item.getEmployeeId());
        // The certification view appears only for employees who are not verified.
        helper.setGone(R.id.tv_certification, item.isVerified() ? false : true);

        // A non-empty tag list wins, showing only its first tag's name; with no tags, codes 1, 2
        // and 3 each show a fixed label and any other code hides it.
        if(item.getTags() == null || item.getTags().size() ==0){
            switch (item.getEmployeeStatus()) {
                case 1:
                    helper.setText(R.id.round_status, "离职");
                    helper.getView(R.id.round_status).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    helper.setText(R.id.round_status, "挂起");
                    helper.getView(R.id.round_status).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    helper.setText(R.id.round_status, "调派");
                    helper.getView(R.id.round_status).setVisibility(View.VISIBLE);
                    break;
                default:
                    helper.getView(R.id.round_status).setVisibility(View.GONE);
                    break;
            }
        }else {
            helper.setText(R.id.round_status, item.getTags().get(0).getName());
            helper.getView(R.id.round_status).setVisibility(View.VISIBLE);
        }

        // setVisible switches between VISIBLE and INVISIBLE, so the tip keeps its space when the
        // row is not the logged-in employee.
        ILoginDispatch iLoginDispatch = THServiceManager.get(ILoginDispatch.class);
        if (item.getEmployeeId() == iLoginDispatch.getEmployeeId()) {
            helper.setVisible(R.id.tv_tips, true);
        } else {
            helper.setVisible(R.id.tv_tips, false);
        }

        // Non-editable rows hide the check box with INVISIBLE to keep alignment, and draw the
        // texts in the same colours with alpha 0x55, roughly a third opaque.
        if (item.isEditable()) {
            ((InertCheckBox) helper.getView(R.id.iv_select_box)).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_title, Color.parseColor("#111F36"));
            helper.setTextColor(R.id.tv_id, Color.parseColor("#969CA6"));
        } else {
            ((InertCheckBox) helper.getView(R.id.iv_select_box)).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_title, Color.parseColor("#55111F36"));
            helper.setTextColor(R.id.tv_id, Color.parseColor("#55969CA6"));
        }

    }

    public int getMajorTechPos() {
        return majorTechPos;
    }

    /**
     * Rows already bound keep their badge until they are rebound.
     */
    public void setMajorTechPos(int majorTechPos) {
        this.majorTechPos = majorTechPos;
    }
}
