/*
 * Binds each CustomerDepictionModel to a single text item showing its narration, built on
 * BaseQuickAdapter. The item's styling depends on isUsed: used items get the checked colour and a
 * fixed shape, and all others get a grey colour and a selector drawable.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.precheck_v2;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CustomerDepictionAdapter extends BaseQuickAdapter<CustomerDepictionModel, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, CustomerDepictionModel item) {
        bindDepiction(helper, item);
    }

    public CustomerDepictionAdapter(List data) {
        super(R.layout.item_precheck_v2_customerdepiction, data);
    }

    /**
     * convert delegates every row here, so overriding this method changes how all rows are bound.
     */
    protected void bindDepiction(BaseViewHolder holder, CustomerDepictionModel item) {
        holder.setText(R.id.tv_item, item.getNarration());

        if(item.isUsed()){
            holder.setTextColor(R.id.tv_item, holder.getConvertView().getResources().getColor(R.color.text_laber_checked));
            holder.setBackgroundRes(R.id.tv_item, R.drawable.shape_precheck_v2_customer_depiction_checked);
        }else{
            holder.setTextColor(R.id.tv_item, holder.getConvertView().getResources().getColor(R.color.th_color_696969));
            holder.setBackgroundRes(R.id.tv_item, R.drawable.selector_precheck_v2_customer_depiction);
        }
    }
}
