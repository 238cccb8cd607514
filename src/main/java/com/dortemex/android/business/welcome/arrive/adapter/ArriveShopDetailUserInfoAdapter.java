/*
 * Shows each CharSequence as one line of user info in a TextView. Every row gets the shared
 * MovementMethodHelper instance as its movement method, which lets spans in the text react to
 * touch.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;

import movement.MovementMethodHelper;

public class ArriveShopDetailUserInfoAdapter extends
        BaseQuickAdapter<CharSequence, BaseViewHolder> {

    public ArriveShopDetailUserInfoAdapter() {
        super(R.layout.business_welcome_arrive_shop_detail_user_info_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharSequence item) {
        TextView textView = helper.getView(R.id.cl_bwasduii_user_info_item);
        textView.setText(item);
        textView.setMovementMethod(MovementMethodHelper.getInstance());
    }

}
