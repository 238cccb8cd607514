/*
 * Binds each project model to one row of the explain layout, putting its display name and its
 * description into two text views. The base adapter calls convert for every row, and convert hands
 * the work to a protected bind method.
 */
package cn.dortemex.merchant.order_create.maintenance.adapter;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 服务包清单项目adapter
 */
public class ProjectExplainAdapter extends BaseQuickAdapter<BaoYangProjectModel, BaseViewHolder> {
    public ProjectExplainAdapter() {
        super(R.layout.item_by_project_explain);
    }

    @Override
    protected void convert(BaseViewHolder helper, BaoYangProjectModel item) {
        bindProjectExplain(helper, item);
    }

    /**
     * Protected, so a subclass can change the row binding without overriding convert.
     */
    protected void bindProjectExplain(BaseViewHolder helper, BaoYangProjectModel item) {
        helper.setText(R.id.tv_project_name, item.getDisplayName());
        helper.setText(R.id.tv_project_explain, item.getDescription());
    }
}
