/*
 * Lists delivery or payment options, each with a name, an icon picked by key and a
 * selected/unselected mark. The selection is the model given to the constructor and is matched by
 * key, not by object identity. Taps on fl_select go to the host's item-child listener.
 */
package cn.dortemex.merchant.shoppingcart.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.IntKeyStringValueModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SelectDeliveryOrPayMethodAdapter extends BaseQuickAdapter<IntKeyStringValueModel, BaseViewHolder> {

    private IntKeyStringValueModel selectedModel;
    private boolean isDelivery;

    public SelectDeliveryOrPayMethodAdapter(IntKeyStringValueModel selectedModel, boolean isDelivery) {
        super(R.layout.item_delivery_or_pay_method);
        this.selectedModel = selectedModel;
        this.isDelivery = isDelivery;
    }

    @Override
    protected void convert(BaseViewHolder helper, IntKeyStringValueModel item) {
        bindOption(helper, item);
    }

    /**
     * When isDelivery is true, key 1 gets the online-pay icon and any other key the
     * cash-on-delivery icon; when false, every row gets the default delivery icon.
     */
    protected void bindOption(BaseViewHolder helper, IntKeyStringValueModel model) {
        helper.setText(R.id.tv_name, model.getValue());
        int pKey = model.getKey();
        if (isDelivery == true) {
            if (pKey == 1) {
                helper.setImageResource(R.id.iv_img, R.drawable.icon_pay_by_online);
            } else {
                helper.setImageResource(R.id.iv_img, R.drawable.icon_pay_by_cash_on_delivery);
            }
        } else {
            helper.setImageResource(R.id.iv_img, R.drawable.icon_default_delivery_method);
        }

        // With no selected model the key becomes -1, so no row is marked unless an option itself
        // has key -1.
        int key = this.selectedModel != null ? this.selectedModel.getKey() : -1;
        if (pKey == key){
            helper.setImageResource(R.id.iv_select, R.drawable.icon_selected );
        }else {
            helper.setImageResource(R.id.iv_select, R.drawable.icon_unselect );
        }

        helper.addOnClickListener(R.id.fl_select);
    }

}
