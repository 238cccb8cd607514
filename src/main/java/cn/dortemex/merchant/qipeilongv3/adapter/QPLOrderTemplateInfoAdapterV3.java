/*
 * Binds key-value info rows: the item name followed by a colon, its value, and an action link
 * shown only when the item has an order button.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilong.model.QPLOrderInfoModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class QPLOrderTemplateInfoAdapterV3 extends BaseQuickAdapter<QPLOrderInfoModel, BaseViewHolder> {

	public QPLOrderTemplateInfoAdapterV3() {
		super(R.layout.item_qpl_v3_order_info);
	}

	@Override
	protected void convert(BaseViewHolder helper, QPLOrderInfoModel item) {
		fillInfo(helper, item);
	}

	protected void fillInfo(BaseViewHolder helper, QPLOrderInfoModel item) {
		helper.setText(R.id.tv_info_title, item.getItemName() + ":");
		helper.setText(R.id.tv_info_value, item.getItemValue());
		helper.setGone(R.id.tv_info_action, item.getOrderItemBtn() != null);
		// The click is registered on every row, even when the link is hidden. Taps reach the
		// adapter's item-child click listener, which can then find the row by position.
		helper.addOnClickListener(R.id.tv_info_action);
	}
}
