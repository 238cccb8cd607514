/*
 * Shows one row per comment score: the score, this month's comment count, and the earlier comment
 * figure. The background alternates by adapter position.
 */
package cn.dortemex.merchant.employee.performance.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.model.EvaluateCommentItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class EvaluateCommentAdapter extends BaseQuickAdapter {

    public EvaluateCommentAdapter() {
        super(R.layout.item_employee_performance_evaluate_comment);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem(holder, (EvaluateCommentItem) item);
    }

    protected void bindItem(BaseViewHolder holder, EvaluateCommentItem item) {
        holder.setText(R.id.tv_star, item.getScore());
        holder.setText(R.id.tv_current_month_installer, item.getCommentCount());
        holder.setText(R.id.tv_previous_installer, item.getPreviousComment());
        // Even positions such as 0, 2 and 4 get a white background, and odd positions such as 1
        // and 3 get background_home, which gives striped rows.
        if (holder.getAdapterPosition() % 2 == 0) {
            holder.setBackgroundRes(R.id.ll_item, R.color.th_color_white);
        } else {
            holder.setBackgroundRes(R.id.ll_item, R.color.background_home);
        }
    }
}
