/*
 * Binds one QualityDispatchModel to each row of a BaseQuickAdapter list, showing the employee
 * name, the ID, and badges and text colors driven by the model's flags. Every toggled view is set
 * in both branches because rows are recycled and would otherwise keep the previous row's state.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;

public class CrossQualityTechItemAdapter extends BaseQuickAdapter<QualityDispatchModel, BaseViewHolder> {

    public CrossQualityTechItemAdapter() {
        super(R.layout.check_car_item_quality_cross_tech_info);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, QualityDispatchModel item) {
        helper.setText(R.id.tv_title, item.getEmployeeName());
        // The ID line is the literal "ID:" followed by the employee ID, so an ID of 1024 reads
        // "ID:1024".
        helper.setText(R.id.tv_id, String.format("ID:%s", item.getEmployeeId()));
        if (!TextUtils.isEmpty(item.getStatusName())) {
            helper.setVisible(R.id.round_status, true);
            helper.setText(R.id.round_status, item.getStatusName());
        } else {
            helper.setVisible(R.id.round_status, false);
        }
        if(item.isWithDriverLicence()){
            helper.getView(R.id.tv_have_drive_license).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.tv_have_drive_license).setVisibility(View.GONE);
        }
        // The tips icon appears only when the model carries a dialog and also cannot be chosen.
        if(item.getDialog()!=null&&!item.isCanChoose()){
            helper.getView(R.id.iv_tips).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.iv_tips).setVisibility(View.GONE);
        }
        // Marks the logged-in employee's own row by comparing it with the employee ID from the
        // login dispatch service.
        if (item.getEmployeeId() == THServiceManager.get(ILoginDispatch.class).getEmployeeId()) {
            helper.setVisible(R.id.tv_tips, true);
        } else {
            helper.setVisible(R.id.tv_tips, false);
        }
        // Rows that are both choosable and enabled get full-strength colors; any other row gets
        // the same colors with an alpha prefix added, which draws the text translucent.
        if(item.isCanChoose()&&item.isEnable()){
            helper.setTextColor(R.id.tv_title, Color.parseColor("#111F36"));
            helper.setTextColor(R.id.tv_id, Color.parseColor("#969CA6"));
        }else{
            helper.setTextColor(R.id.tv_title, Color.parseColor("#55111F36"));
            helper.setTextColor(R.id.tv_id, Color.parseColor("#55969CA6"));
        }
    }
}
