/*
 * Binds internal work history entries: a time span, the shop name, the post and, for inactive
 * entries, a leave remark. The shop and post fields are written even as empty strings, so a
 * recycled row shows nothing left over from another entry.
 */
package com.dortemex.android.business.employee.information.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.Experience;
import com.dortemex.android.lib.util.ObjectUtil;

// 员工履历
public class EmployeeExperienceAdapter extends BaseQuickAdapter<Experience, BaseViewHolder> {
    public EmployeeExperienceAdapter() {
        super(R.layout.item_shop_employee_experience);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Experience item) {
        // 时间
        if (!TextUtils.isEmpty(item.getUpdateDateTimeStr()) && !TextUtils.isEmpty(item.getCreateDateTimeStr())) {
            helper.setText(R.id.tv_time, String.format("%s-%s", item.getCreateDateTimeStr(), item.getUpdateDateTimeStr()));
        } else if (!TextUtils.isEmpty(item.getCreateDateTimeStr())) {
            helper.setText(R.id.tv_time, String.format("%s", item.getCreateDateTimeStr()));
        }

        // 公司
        if (ObjectUtil.checkNotNull(item.getShopName())) {
            helper.setText(R.id.tv_company, item.getShopName());
        } else {
            helper.setText(R.id.tv_company, "");
        }
        // 岗位类型
        if (ObjectUtil.checkNotNull(item.getPostInfo())) {
            helper.setText(R.id.tv_type_content, item.getPostInfo());
        } else {
            helper.setText(R.id.tv_type_content, "");
        }

        // 离职备注始终隐藏
        if (!item.isActive()) {
            if (mContext != null) {

                if (TextUtils.isEmpty(item.getLeaveReason())) {
                    helper.setGone(R.id.tv_remarks, false);
                } else {
                    helper.setGone(R.id.tv_remarks, false);
                    helper.setText(R.id.tv_remarks, "离职备注：" + item.getLeaveReason());

                }
            }
        } else {
            helper.setGone(R.id.tv_remarks, false);
        }

    }
}
