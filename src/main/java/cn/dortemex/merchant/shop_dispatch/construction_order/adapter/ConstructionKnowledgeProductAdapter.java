/*
 * Binds each product to a row showing its name and "x" plus its quantity, with the icon hidden.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ConstructionKnowledgeProductAdapter extends BaseQuickAdapter<ConstructionProductModel, BaseViewHolder> {

    public ConstructionKnowledgeProductAdapter() {
        super(R.layout.item_construction_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConstructionProductModel item) {
        // setGone with false hides the icon view, leaving only text in the row.
        helper.setGone(R.id.iv_icon, false);
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_num, "x" + item.getNum());
    }
}
