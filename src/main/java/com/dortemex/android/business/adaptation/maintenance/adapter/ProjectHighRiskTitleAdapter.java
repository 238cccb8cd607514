/*
 * Shows each category of a high-risk project as a title with a selected-count summary above a
 * nested ProjectHighRiskAdapter list of its items.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.NewCategoryItem;
import com.dortemex.android.business.adaptation.maintenance.model.NewMaintenanceCategory;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;

public class ProjectHighRiskTitleAdapter extends BaseQuickAdapter<NewMaintenanceCategory, BaseViewHolder> {

    public ProjectHighRiskTitleAdapter() {
        super(R.layout.item_by_high_risk_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMaintenanceCategory item) {

        // The setGone flag for rv_title is false for the "Normal" category type and true for every
        // other type.
        if (item != null && "Normal".equals(item.getCategoryType())) {
            helper.setGone(R.id.rv_title, false);
        } else {
            helper.setGone(R.id.rv_title, true);
        }
        // The title reads name(selected/total). For example, a category named "Oil" with 2 of 5
        // items counted as selected reads "Oil(2/5)".
        helper.setText(R.id.tv_content, item.getCategoryName() + "(" + MaintenanceUtil.getCatergroySelectedNum(item.getItems()) + "/" + item.getItems().size() + ")");
        RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rv_project);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A new item adapter is created on each bind and given this category's items.
        BaseQuickAdapter<NewCategoryItem, BaseViewHolder> projectHighRiskAdapter = new ProjectHighRiskAdapter();
        recyclerView.setAdapter(projectHighRiskAdapter);
        projectHighRiskAdapter.setNewData(item.getItems());


    }
}
