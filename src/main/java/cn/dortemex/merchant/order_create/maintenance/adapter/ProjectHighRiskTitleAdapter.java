/*
 * Draws each maintenance category as a header reading "name(selected/total)" and nests a new
 * ProjectHighRiskAdapter in each row to list that category's items. The header title view is
 * hidden for categories whose type is "Normal" and shown for every other type.
 */
package cn.dortemex.merchant.order_create.maintenance.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import cn.dortemex.merchant.order_create.maintenance.util.CartConfirmHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 服务包清单项目adapter
 */
public class ProjectHighRiskTitleAdapter extends BaseQuickAdapter<NewMaintenanceCategory, BaseViewHolder> {
    public ProjectHighRiskTitleAdapter() {
        super(R.layout.item_by_high_risk_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMaintenanceCategory item) {
        bindCategory(helper, item);
    }

    protected void bindCategory(BaseViewHolder helper, NewMaintenanceCategory category) {
        // The literal comes first, so a null category type compares false and leaves the title
        // visible.
        if (category!=null && "Normal".equals(category.getCategoryType())) {
            helper.setGone(R.id.rv_title, false);
        }else {
            helper.setGone(R.id.rv_title, true);
        }
        // Example: a category named "Oil" with 3 items, 1 of them counted as selected by
        // CartConfirmHelper, shows "Oil(1/3)".
        helper.setText(com.example.lib_dialog.R.id.tv_content,
                category.getCategoryName() + "(" +
                        CartConfirmHelper.getCatergroySelectedNum(category.getItems()) + "/" +
                        category.getItems().size() + ")");
        RecyclerView rvProject = helper.getView(R.id.rv_project);
        // A new layout manager and adapter are made on every bind, so the nested list carries
        // nothing over from a recycled row.
        rvProject.setLayoutManager(new LinearLayoutManager(mContext));
        ProjectHighRiskAdapter projectAdapter = new ProjectHighRiskAdapter();
        rvProject.setAdapter(projectAdapter);
        projectAdapter.setNewData(category.getItems());
    }
}
