/*
 * Binds Experience items as a timeline of joining and leaving shops, each row showing its date and
 * shop. The top row's connector line is made transparent.
 */
package cn.dortemex.merchant.shop.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop.model.Experience;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 工作经历的Adapter
 */
public class EmployeeExperienceAdapter extends BaseQuickAdapter<Experience, BaseViewHolder> {

    public EmployeeExperienceAdapter() {
        super(R.layout.item_shop_employee_experience);
    }

    @Override
    protected void convert(BaseViewHolder helper, Experience item) {
        bindExperience(helper, item);
    }

    protected void bindExperience(BaseViewHolder helper, Experience item) {
        if(helper.getPosition()==0){

            helper.setBackgroundRes(R.id.tvTopLine, R.color.th_color_transparent);
        }else {

            helper.setBackgroundRes(R.id.tvTopLine, R.color.time_line_v);
        }
        helper.setText(R.id.tv_time, item.getCreateDateTimeStr());
        helper.setText(R.id.tv_company, item.getShopName());
        // Inactive entries are leave events. The leave type is matched ignoring case: dimission
        // and Fired each pick a label and color, and any other value clears the label. The remark
        // line shows only when a leave reason is present.
        if(!item.isActive()) {
            helper.setText(R.id.tv_action, "离职");
            if("dimission".equalsIgnoreCase(item.getLeaveType())) {
                helper.setText(R.id.tv_right,"主动离职");
                helper.setTextColor(R.id.tv_right,getRecyclerView().getContext().getResources().getColor(R.color.text_passive));
            } else if("Fired".equalsIgnoreCase(item.getLeaveType())) {
                helper.setText(R.id.tv_right,"被辞退");
                helper.setTextColor(R.id.tv_right,getRecyclerView().getContext().getResources().getColor(R.color.text_turnover));
            } else {
                helper.setText(R.id.tv_right,"");
            }
            if (TextUtils.isEmpty(item.getLeaveReason())) {
                helper.setGone(R.id.tv_remarks,false);
            } else {
                helper.setGone(R.id.tv_remarks,true);
                helper.setText(R.id.tv_remarks, "离职备注：" + item.getLeaveReason());
            }
        } else {
            // Active entries are joins. The remark is hidden and the right label cleared, so a
            // recycled leave row leaves nothing behind.
            helper.setText(R.id.tv_action, "入职");
            helper.setGone(R.id.tv_remarks,false);
            helper.setText(R.id.tv_right,"");
        }
    }
}
