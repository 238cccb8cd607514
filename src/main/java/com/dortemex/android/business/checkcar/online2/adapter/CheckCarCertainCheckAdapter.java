/*
 * Binds forced check items into rows that show a checkmark icon, the item name and its
 * recommendation tip. The icon depends only on the app channel, never on the item.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckItemDetailModel;

public class CheckCarCertainCheckAdapter extends BaseQuickAdapter<OnlineCheckItemDetailModel.ForceCheckItemList, BaseViewHolder> {

    public CheckCarCertainCheckAdapter() {
        super(R.layout.business_checkcar_item_certain_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCheckItemDetailModel.ForceCheckItemList item) {
        // Channel 0 gets the gray check; every other channel value gets blue200. Each row always
        // shows a check, because this adapter has no unchecked state.
        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
            helper.setImageDrawable(R.id.cb_certain_check_item, mContext.getResources().getDrawable(R.drawable.business_checkcar_click_yes_gray));
        } else {
            helper.setImageDrawable(R.id.cb_certain_check_item, mContext.getResources().getDrawable(R.drawable.business_checkcar_click_yes_blue200));
        }

        helper.setText(R.id.tv_certain_check_item_title, item.name);
        helper.setText(R.id.tv_certain_check_item_reason, item.recommendTip);
    }
}
