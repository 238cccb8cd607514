/*
 * Binds each string to one row of the project explanation layout, showing the string as the
 * explanation and hiding the project name view.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.R;

/**
 * 其他说明adapter
 */
public class ProjectRiskAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProjectRiskAdapter() {
        super(R.layout.item_by_project_explain);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // setGone with false makes the name view GONE, so it takes no space and only the
        // explanation text shows.
        helper.setGone(R.id.tv_project_name,false);
        helper.setText(R.id.tv_project_explain,item);

    }
}
