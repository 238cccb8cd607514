/*
 * Binds operation models to icon-and-text rows, loading each icon through the shared image loader
 * and spacing rows by their position in the list.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOperationModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class ArriveShopListV3OperationAdapter extends BaseQuickAdapter<ArriveShopOperationModel, BaseViewHolder> {

    public ArriveShopListV3OperationAdapter() {
        super(R.layout.business_welcome_item_arrive_operation_icon_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopOperationModel item) {
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_icon), item.getIcon());
        helper.setText(R.id.tv_name, item.getName());
        // A true second argument shows the view, so the divider and top margin are hidden only on
        // row 0 and the bottom margin only on the last row. In three rows, for example, row 1
        // shows all three and row 2 drops the bottom margin.
        helper.setGone(R.id.view_line, helper.getAdapterPosition() != 0);
        helper.setGone(R.id.top_margin, helper.getAdapterPosition() != 0);
        helper.setGone(R.id.bottom_margin, helper.getAdapterPosition() != getData().size() - 1);
    }
}
