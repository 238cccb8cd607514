/*
 * Binds each contact entry to a row: a type label from getMessgae, and a second line joining the
 * name and phone number.
 */
package cn.dortemex.merchant.main.setting;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 联系方式列表Adapter
 **/
public class SettingLinkPhoneAdapter extends BaseQuickAdapter<TUHULinkPhoneModel, BaseViewHolder> {

    public SettingLinkPhoneAdapter() {
        super(R.layout.item_link_phone);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, TUHULinkPhoneModel tuhuLinkPhoneModel) {
        bindLinkPhone(baseViewHolder, tuhuLinkPhoneModel);
    }

    protected void bindLinkPhone(BaseViewHolder baseViewHolder, TUHULinkPhoneModel tuhuLinkPhoneModel) {
        baseViewHolder.setText(R.id.tv_link_type, tuhuLinkPhoneModel.getMessgae());
        // Name and phone are joined with one space. Because of the registration below, a tap on
        // this number view goes to the adapter's child-click listener instead of the row click.
        baseViewHolder.setText(R.id.tv_link_phone, tuhuLinkPhoneModel.getName() + " " + tuhuLinkPhoneModel.getTel());
        // 当前的点击方式，在TextView上
        baseViewHolder.addOnClickListener(R.id.tv_link_phone);
    }
}
