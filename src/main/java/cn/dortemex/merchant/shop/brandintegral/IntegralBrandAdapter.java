/*
 * Lists brands from the list it is given, with one label-and-arrow row per brand showing its short
 * name. No click handling is set up here; that is left to whoever holds the adapter.
 */
package cn.dortemex.merchant.shop.brandintegral;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class IntegralBrandAdapter extends BaseQuickAdapter<IntegralBrand,BaseViewHolder> {

    public IntegralBrandAdapter(List<IntegralBrand> data) {
        super(R.layout.item_label_with_right_arrow,data);
    }

    @Override
    protected void convert(final BaseViewHolder helper,  IntegralBrand item) {
        bindBrand(helper,item);
    }

    /**
     * 绑定列表单条内容.
     */
    protected void bindBrand(final BaseViewHolder helper,final IntegralBrand item){
        // A null short name leaves the label empty.
        helper.setText(R.id.tv_item,item.getBrandSimpleName());
    }
}
