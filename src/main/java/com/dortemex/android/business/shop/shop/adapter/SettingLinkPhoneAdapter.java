/*
 * Binds link-phone entries, showing the model's message as the link type and its name and number
 * on one line separated by a space.
 */
package com.dortemex.android.business.shop.shop.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.TUHULinkPhoneModel;

public class SettingLinkPhoneAdapter extends BaseQuickAdapter<TUHULinkPhoneModel, BaseViewHolder> {

    public SettingLinkPhoneAdapter() {
        super(R.layout.item_link_phone);
    }

    @Override
    protected void convert(BaseViewHolder helper, TUHULinkPhoneModel item) {
        helper.setText(R.id.tv_link_type, item.getMessgae());
        helper.setText(R.id.tv_link_phone, item.getName() + " " + item.getTel());
        // Registers the phone text as a child view so taps reach the adapter's child click
        // listener.
        helper.addOnClickListener(R.id.tv_link_phone);

    }
}
