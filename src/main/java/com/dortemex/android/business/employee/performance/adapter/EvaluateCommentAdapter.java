/*
 * Fills one evaluation row per EvaluationInfo with its score, current comment count and previous
 * comment, and stripes row backgrounds by position.
 */
package com.dortemex.android.business.employee.performance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.EvaluationInfo;

public class EvaluateCommentAdapter extends BaseQuickAdapter<EvaluationInfo, BaseViewHolder> {

    public EvaluateCommentAdapter() {

        super(R.layout.item_employee_performance_evaluate_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluationInfo item) {

        helper.setText(R.id.tv_star, item.getScore());
        helper.setText(R.id.tv_current_month_installer, item.getCommentCount());
        helper.setText(R.id.tv_previous_installer, item.getPreviousComment());

        // Alternate row backgrounds
        if (helper.getAdapterPosition() % 2 == 0) {
            helper.setBackgroundRes(R.id.ll_item, R.color.th_color_white);
        } else {
            helper.setBackgroundRes(R.id.ll_item, R.color.background_home);
        }
    }
}
