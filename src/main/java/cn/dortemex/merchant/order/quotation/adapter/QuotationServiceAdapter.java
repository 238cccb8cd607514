/*
 * Binds plain service lines into the same row layout as the quotation detail, with the edit icon
 * always shown and wired for clicks.
 */
package cn.dortemex.merchant.order.quotation.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.quotation.model.ProductServiceModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QuotationServiceAdapter extends BaseQuickAdapter<ProductServiceModel, BaseViewHolder> {
    public QuotationServiceAdapter() {
        super(R.layout.item_quotation_product_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductServiceModel item) {
        bindServiceItem(helper, item);
    }

    /**
     * Unlike the detail adapter, the price is shown as returned by getPrice without reformatting.
     * addOnClickListener routes taps on the edit icon to the adapter's child click listener.
     */
    protected void bindServiceItem(BaseViewHolder helper, final ProductServiceModel model) {
        helper.setText(com.example.lib_dialog.R.id.tv_name, model.getProductName())
                .setText(R.id.tv_num, String.valueOf(model.getNum()))
                .setText(R.id.tv_unit_price, "¥" + model.getPrice())
                .setGone(R.id.iv_edit, true)
                .addOnClickListener(R.id.iv_edit)//可编辑
        ;
    }
}
