/*
 * Fills an item_offer_list row for each SecondCarOfferListModel with the bidder's name, phone,
 * city, bid price and bid time.
 */
package cn.dortemex.merchant.order.secondcar.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.SecondCarOfferListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class OfferListAdapter extends BaseQuickAdapter<SecondCarOfferListModel, BaseViewHolder> {
    public OfferListAdapter() {
        super(R.layout.item_offer_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SecondCarOfferListModel o) {
        bindOfferItem(baseViewHolder, o);
    }

    /**
     * Each value is written exactly as the model returns it, with no prefix or formatting, so the
     * layout must contain all five view ids.
     */
    protected void bindOfferItem(BaseViewHolder helper, SecondCarOfferListModel item) {
        helper.setText(com.example.lib_dialog.R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, item.getPhone());
        helper.setText(R.id.tv_area, item.getCity());
        helper.setText(R.id.tv_price, item.getBidPrice());
        helper.setText(R.id.tv_time, item.getBidTime());
    }
}
