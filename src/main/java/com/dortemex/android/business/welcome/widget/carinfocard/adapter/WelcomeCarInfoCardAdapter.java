/*
 * Binds each CharSequence into the single THTextView of a car info card detail row, passing it to
 * setText as is so any spans in it are kept.
 */
package com.dortemex.android.business.welcome.widget.carinfocard.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.uikit.textview.THTextView;

import movement.MovementMethodHelper;

public class WelcomeCarInfoCardAdapter extends BaseQuickAdapter<CharSequence, BaseViewHolder> {
    public WelcomeCarInfoCardAdapter() {
        super(R.layout.business_welcome_item_welcome_car_info_card_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, CharSequence item) {
        THTextView textView = helper.getView(R.id.tv_bwcacdii_car_info_item);
        textView.setText(item);
        // Set on every bind, since the row's view may be a recycled one.
        textView.setMovementMethod(MovementMethodHelper.getInstance());
    }
}
