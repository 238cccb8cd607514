/*
 * Binds each info model to one row as a title and value pair, using the item name followed by a
 * colon as the title.
 */
package cn.dortemex.merchant.qipeilong.adapter;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.purchase.qpl.model.QPLOrderInfoModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QPLOrderTemplateInfoAdapter extends BaseQuickAdapter<QPLOrderInfoModel, BaseViewHolder> {
    public QPLOrderTemplateInfoAdapter() {
        super(R.layout.item_qpl_order_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLOrderInfoModel item) {
        bindInfo(helper, item);
    }

    protected void bindInfo(BaseViewHolder helper, QPLOrderInfoModel item) {
        // String concatenation is used, so a null name shows as the text null followed by the
        // colon.
        helper.setText(R.id.tv_info_title, item.getItemName() + ":");
        helper.setText(R.id.tv_info_value, item.getItemValue());
    }
}
