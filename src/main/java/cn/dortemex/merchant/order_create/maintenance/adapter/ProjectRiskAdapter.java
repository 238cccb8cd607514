/*
 * Lists plain reason strings in the explain layout, hiding its name view so each row shows only
 * the reason text.
 */
package cn.dortemex.merchant.order_create.maintenance.adapter;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ProjectRiskAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ProjectRiskAdapter() {
        super(R.layout.item_by_project_explain);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindRiskText(helper, item);
    }

    protected void bindRiskText(BaseViewHolder helper, String item) {
        // With this library's setGone, false means GONE, so the name view never shows here.
        helper.setGone(R.id.tv_project_name, false);
        helper.setText(R.id.tv_project_explain, item);
    }
}
