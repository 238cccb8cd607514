/*
 * Lists gift products with a chosen icon, name, gift type and a quantity stepper whose value is
 * written back into the model.
 */
package com.dortemex.android.business.order.detail.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderGiftModel;
import com.dortemex.android.platform.widget.group.AddOrCutNumView;

public class TireOrderGiftAdapter extends BaseQuickAdapter<OrderGiftModel, BaseViewHolder> {


    public TireOrderGiftAdapter() {
        super(R.layout.item_tire_order_gift_product);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, OrderGiftModel model) {
        baseViewHolder.setImageResource(R.id.iv_choose, model.isChoose() ? R.drawable.business_base_icon_selected : R.drawable.business_base_icon_unselect);

        baseViewHolder.setText(R.id.tv_name, model.getName());
        baseViewHolder.setText(R.id.tv_type, model.getGiftTypeName());

        // setGone with isExist shows the cover for existing gifts, and the stepper is disabled for
        // them.
        baseViewHolder.setGone(R.id.ll_cover, model.isExist());
        AddOrCutNumView numView = baseViewHolder.getView(R.id.num_view);
        numView.setEnable(!model.isExist());
        // A zero num would make the maximum zero, so it is raised to 1; a num of 5 allows up to 5.
        numView.setMaxNum(model.getNum() == 0 ? 1 : model.getNum());
        numView.setEditAble(true);
        numView.setNum(model.getNeedNum());
        numView.setMinNum(1);
        // The listener is replaced on each bind so a recycled stepper updates the model now shown
        // in this row.
        numView.setOnNumChangeListener(num -> model.updateNeedNum(num));
    }
}
