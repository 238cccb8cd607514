/*
 * Binds recommended check rows with a checkbox-style icon, a name and a reason tip. The icon
 * reflects item.checked, and the app channel picks its checked color.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckItemDetailModel;

/**
 * 建议检查
 */
public class CheckCarRecommendCheckAdapter extends BaseQuickAdapter<OnlineCheckItemDetailModel.RecommendCheckItemList, BaseViewHolder> {

    public CheckCarRecommendCheckAdapter() {
        super(R.layout.business_checkcar_item_recommend_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCheckItemDetailModel.RecommendCheckItemList item) {
        ImageView cbRecommendCheckItem = helper.getView(R.id.cb_recommend_check_item);
        // A checked item is red on channel 0 and blue on any other channel; an unchecked item is
        // always grey, whatever the channel.
        if (item.checked) {
            if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                cbRecommendCheckItem.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_click_yes_red));
            } else {
                cbRecommendCheckItem.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_click_yes_blue));
            }
        } else {
            cbRecommendCheckItem.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_click_no_grey));
        }

        helper.setText(R.id.tv_recommend_check_item_title, item.name);
        helper.setText(R.id.tv_recommend_check_item_reason, item.recommendTip);

    }
}
