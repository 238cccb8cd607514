/*
 * Binds rows of free wash and beauty gift options. Each row has a check box carrying the service
 * name and checked state, plus an optional not-usable tag and a usage-condition line taken from
 * the item's extend data. The isCanUse flag drives both the check box's enabled state and its text
 * shade.
 */
package com.dortemex.android.business.order.washCar.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;
import com.dortemex.android.lib.uikit.choosebutton.THCheckBoxView;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * 免费洗车美容 adapter
 */
public class OrderFreeProductAdapter extends BaseQuickAdapter<OrderFreeProGiftConfigModel, BaseViewHolder> {

    public OrderFreeProductAdapter() {
        super(R.layout.adapter_item_free_wash_car);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderFreeProGiftConfigModel item) {
        THCheckBoxView checkBox = holder.getView(R.id.cbv_checkBox);
        THNewTagView tvNotCantChoose = holder.getView(R.id.tag_aifwc_not_can_choose_text);
        THTextView tvAifwcCanUseCondition = holder.getView(R.id.tv_aifwc_can_use_condition);
        checkBox.setButtonSelected(item.isChecked());
        checkBox.setText(item.getServiceName());
        checkBox.setEnable(item.isCanUse());
        // The text shade follows the same flag as setEnable: gray600 when the option is usable and
        // gray500 when it isn't.
        if (item.isCanUse()) {
            checkBox.setTextColor(mContext.getResources().getColor(R.color.gray600));
        } else {
            checkBox.setTextColor(mContext.getResources().getColor(R.color.gray500));
        }
        // Both extra views are hidden first and re-shown only when their text is present, so a
        // recycled row never keeps the previous item's tag or condition. A null extend leaves both
        // hidden.
        tvAifwcCanUseCondition.setVisibility(View.GONE);
        tvNotCantChoose.setVisibility(View.GONE);
        if (item.getExtend() != null) {
            if (ObjectUtil.checkNotNull(item.getExtend().getNotUseTagText())) {
                tvNotCantChoose.setVisibility(View.VISIBLE);
                tvNotCantChoose.setTagText(item.getExtend().getNotUseTagText());
            }
            if (ObjectUtil.checkNotNull(item.getExtend().getUseCondition())) {
                // The label 可用条件： is placed in front of the raw condition text.
                String conditionTitle = "可用条件：" + item.getExtend().getUseCondition();
                tvAifwcCanUseCondition.setVisibility(View.VISIBLE);
                tvAifwcCanUseCondition.setText(conditionTitle);
            }
        }
    }
}
