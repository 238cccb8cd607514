/*
 * Binds a product row inside a knowledge item as just a name and an "x" + quantity label, with the
 * icon hidden.
 */
package com.dortemex.android.business.checkcar.constructionorder.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionProductModel;

public class ConstructionKnowledgeProductAdapter extends BaseQuickAdapter<ConstructionProductModel, BaseViewHolder> {

    public ConstructionKnowledgeProductAdapter() {
        super(R.layout.item_construction_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionProductModel item) {
        // The shared product layout has an icon, which is always hidden in this context.
        helper.setGone(R.id.iv_icon, false);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_num, "x" + item.getNum());
    }

}
