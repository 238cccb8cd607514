/*
 * Fills each row of the project-name layout with the product's name only; the adapter keeps no
 * state, so each row depends only on the list set on it.
 */
package com.dortemex.android.business.welcome.welcoming.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.ProductInfoModel;

/**
 * 服务项目名称列表
 */
public class ProjectAdapter extends BaseQuickAdapter<ProductInfoModel, BaseViewHolder> {

    public ProjectAdapter() {
        super(R.layout.item_order_project_name);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProductInfoModel item) {

        holder.setText(R.id.tv_service_name, item.getName());
    }
}
