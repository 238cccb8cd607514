/*
 * Binds external work history entries into the same row layout as internal history, filling the
 * period, company and a combined post and type label, and making the type views visible on each
 * bind.
 */
package com.dortemex.android.business.employee.information.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.ShopEmployeeExternalExperienceInfo;

// 员工外部履历列表
public class EmployeeExternalExperienceAdapter extends BaseQuickAdapter<ShopEmployeeExternalExperienceInfo, BaseViewHolder> {

    public EmployeeExternalExperienceAdapter() {
        super(R.layout.item_shop_employee_experience);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShopEmployeeExternalExperienceInfo item) {
        // An empty or null end time makes the period open-ended, so the row reads the start time
        // followed by "-至今".
        if (!TextUtils.isEmpty(item.getEndTime())) {
            helper.setText(R.id.tv_time, String.format("%s-%s", item.getStartTime(), item.getEndTime()));
        } else {
            helper.setText(R.id.tv_time, String.format("%s-%s", item.getStartTime(), "至今"));
        }
        // 公司
        if (!TextUtils.isEmpty(item.getCompany())) {
            helper.setText(R.id.tv_company, item.getCompany());
        } else {
            helper.setText(R.id.tv_company, "");
        }
        helper.setVisible(R.id.tv_type, true);
        helper.setVisible(R.id.tv_type_content, true);

        int tv_type_content = R.id.tv_type_content;
        // 岗位和职责类型
        if (TextUtils.equals(item.getWorkPost(), "店长")) {
            helper.setText(tv_type_content, item.getWorkPost());
        } else if (!TextUtils.isEmpty(item.getWorkPost()) && !TextUtils.isEmpty(item.getWorkType())) {
            helper.setText(tv_type_content, String.format("%s-%s", item.getWorkPost(), item.getWorkType()));
        } else {
            helper.setText(tv_type_content, "");
        }
    }
}
