/*
 * Shows each order tag as a colored chip with the tag's name as its text.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderTagModel;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;

/**
 * 批量绑定订单tag
 */
public class ArrivePreCheckRelationOrderTagAdapter extends BaseQuickAdapter<ArriveShopOrderTagModel, BaseViewHolder> {

    ArrivePreCheckRelationOrderTagAdapter() {
        super(R.layout.item_arrive_order_tag);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ArriveShopOrderTagModel item) {
        THNewTagView thNewTagView = baseViewHolder.getView(R.id.tv_order_tag);
        // Only code "CarMismatch" is red. Every other code, including null, is green.
        if ("CarMismatch".equals(item.getCode())) {
            thNewTagView.setTagColorType(THTagColorType.RED);
        } else {
            thNewTagView.setTagColorType(THTagColorType.GREEN);
        }
        thNewTagView.setTagText(item.getName());
    }
}
