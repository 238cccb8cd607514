/*
 * Renders one row per store entry in a list. Each row shows the organisation name and a select
 * button whose taps go to the adapter's child-click listener. A preparation tag appears only for
 * stores whose business status is "OPENING_SOON".
 */
package com.dortemex.android.business.login.login.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.login.R;
import com.dortemex.android.business.login.login.model.LoginOrgGroupInfo;
import com.dortemex.android.lib.util.ObjectUtil;

/**
 * @description 门店列表
 **/
public class LoginStoreListAdapter extends BaseQuickAdapter<LoginOrgGroupInfo, BaseViewHolder> {

    public LoginStoreListAdapter() {
        super(R.layout.login_item_select_store);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginOrgGroupInfo item) {
        helper.setText(R.id.tv_simpleName, item.getOrgName());
        // Registering the button as a child view routes its taps to whoever sets the child-click
        // listener on this adapter, not to the row's item-click listener.
        helper.addOnClickListener(R.id.bt_select_store);
        //筹备营业的门店显示筹备标签
        if (ObjectUtil.checkNotNull(item.getBusinessStatus()) && item.getBusinessStatus().equals("OPENING_SOON")) {
            helper.setGone(R.id.tv_ready_business, true);
        } else {
            helper.setGone(R.id.tv_ready_business, false);
        }
    }

}
