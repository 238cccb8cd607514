/*
 * Renders second-level options as checkbox rows whose icon follows each item's own select flag.
 * The click listener in EvaluationFirstLevelAdapter toggles that flag and then refreshes the row.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.EvaluationSubItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** @Description : 多选框列表 */
public class EvaluationCheckBoxAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        renderCheckBox(viewHolder, (EvaluationSubItemModel) item);
    }

    EvaluationCheckBoxAdapter() {
        super(R.layout.item_qpl_evaluation_check_box);
    }

    protected void renderCheckBox(BaseViewHolder helper, EvaluationSubItemModel item) {
        // Both branches set the icon, so a recycled row never shows a stale check state.
        if (item.isSelect()) {
            helper.setImageResource(R.id.iv_select, R.drawable.icon_checkbox_checked);
        } else {
            helper.setImageResource(R.id.iv_select, R.drawable.icon_checkbox_uncheck);
        }
        helper.setText(R.id.tv_name, item.getName());
    }
}
