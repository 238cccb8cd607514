/*
 * Binds AssignListModel rows into the order_info_item layout, which is shared with other lists. It
 * hides the sections this list does not use, shows order id, creation time and status, and
 * highlights the row whose adapter position matches the PositionModel passed in. That object is
 * held by reference, so each bind uses whatever position it reports at that moment.
 */
package cn.dortemex.merchant.order.secondcar.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order.secondcar.model.AssignListModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.thbase.lanhu.model.PositionModel;

/**
 * <p>
 * 待指派adapter
 * </p>
 */
public class WaitAssignAdapter extends BaseQuickAdapter<AssignListModel, BaseViewHolder> {

	private PositionModel positionHolder;

	public WaitAssignAdapter(PositionModel positionHolder) {
		super(R.layout.order_info_item);
		this.positionHolder = positionHolder;
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, AssignListModel o) {
		bindOrderItem(baseViewHolder, o);
	}

	protected void bindOrderItem(BaseViewHolder helper, AssignListModel item) {
		// These five views belong to other uses of order_info_item and are always hidden for this
		// list.
		helper.setGone(R.id.rl_order_source, false);
		helper.setGone(R.id.ll3, false);
		helper.setGone(R.id.ll4, false);
		helper.setGone(R.id.view4, false);
		helper.setGone(R.id.view8, false);

		helper.setText(R.id.tv_order_no, item.getOrderIdStr());
		helper.setText(R.id.tv_order_confirm_time,
				DateUtil.getMillisToStringTime(item.getCreateDate()));
		helper.setText(R.id.tv_order_state, item.getOrderStatus());
		//重置背景
		if (helper.getAdapterPosition() == positionHolder.getPosition()) {
			helper.getView(R.id.rl_all).setBackgroundResource(R.color.click_gray);
		} else {
			helper.getView(R.id.rl_all).setBackgroundResource(R.color.th_color_white);
		}
	}

}
