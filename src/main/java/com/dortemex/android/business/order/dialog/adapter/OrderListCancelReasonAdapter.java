/*
 * Lists cancel reasons, each with a selection icon, and marks at most one row as selected.
 * selectedPosition is -1 at first, so no row is selected. setSelectedPos only stores the position,
 * so the icons change only when rows are next bound, for example after a notify call on the
 * adapter.
 */
package com.dortemex.android.business.order.dialog.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderCancelReasonModel;

import java.util.List;

public class OrderListCancelReasonAdapter extends BaseQuickAdapter<OrderCancelReasonModel, BaseViewHolder> {

    public OrderListCancelReasonAdapter(@Nullable List<OrderCancelReasonModel> data) {
        super(R.layout.item_cancel_reason_order, data);
    }

    /**
     * 选中的position
     */
    private int selectedPosition = -1;

    @Override
    protected void convert(@NonNull BaseViewHolder helper, OrderCancelReasonModel orderCancelReasonBean) {
        ImageView miSelect = helper.getView(R.id.iv_select_item);
        // This compares the layout position, which counts header rows. The value passed to
        // setSelectedPos must use the same scale.
        if (helper.getLayoutPosition() == selectedPosition) { //选中
            miSelect.setImageDrawable(mContext.getDrawable(R.drawable.business_order_icon_selected));
        } else { //不选中
            miSelect.setImageDrawable(mContext.getDrawable(R.drawable.business_order_icon_unselect));
        }

        // A null model leaves the text the row already had.
        if (orderCancelReasonBean != null) {
            helper.setText(R.id.order_reason_content, orderCancelReasonBean.getReason());
        }
    }

    /**
     * 设置选择的选中
     *
     * @param position 选中的pos
     */
    public void setSelectedPos(int position) {
        selectedPosition = position;
    }
}
