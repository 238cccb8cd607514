/*
 * Shows read-only evaluation details as rows that pair each item's title with its description; no
 * selection or click handling is attached.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.EvaluationDetailItemModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/** @Description : 评价详情适配器 */
public class EvaluationDetailAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder viewHolder, Object item) {
        renderDetail(viewHolder, (EvaluationDetailItemModel) item);
    }

    public EvaluationDetailAdapter() {
        super(R.layout.item_qpl_evaluation_detail);
    }

    /**
     * Both texts are written on every bind, so a recycled row is fully overwritten.
     */
    protected void renderDetail(BaseViewHolder helper, EvaluationDetailItemModel item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.setText(R.id.tv_value, item.getDesc());
    }
}
