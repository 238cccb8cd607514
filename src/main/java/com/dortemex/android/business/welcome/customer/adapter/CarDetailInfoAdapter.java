/*
 * Renders a list of CharSequence items, one per row, by putting each into the row's THTextView.
 * Keeping CharSequence rather than String lets spans in the text survive binding.
 */
package com.dortemex.android.business.welcome.customer.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.uikit.textview.THTextView;

import movement.MovementMethodHelper;

public class CarDetailInfoAdapter extends BaseQuickAdapter<CharSequence, BaseViewHolder> {

    public CarDetailInfoAdapter() {
        super(R.layout.business_welcome_car_detail_info_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharSequence info) {
        THTextView tvCarInfoItem = helper.getView(R.id.cl_bwcdii_car_info_item);
        tvCarInfoItem.setText(info);
        // Without a movement method, a TextView does not route touches to clickable spans in its
        // text.
        tvCarInfoItem.setMovementMethod(MovementMethodHelper.getInstance());
    }
}
