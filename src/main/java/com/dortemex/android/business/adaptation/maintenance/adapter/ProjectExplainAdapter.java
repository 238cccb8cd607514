/*
 * Lists each project's display name next to its description, for use in an explanation view.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;

public class ProjectExplainAdapter extends BaseQuickAdapter<BaoYangProjectModel, BaseViewHolder> {

    public ProjectExplainAdapter() {
        super(R.layout.item_by_project_explain);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaoYangProjectModel item) {
        // Both texts are set on every bind, so a recycled row never keeps text from an earlier
        // project.
        helper.setText(R.id.tv_project_name, item.getDisplayName());
        helper.setText(R.id.tv_project_explain, item.getDescription());
    }
}
