/*
 * Shows each workbench menu entry with its display name and an icon. The icon is loaded from the
 * entry's image address, or a bundled default is used when that address is null or empty.
 */
package com.dortemex.android.business.secondcar.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.secondcar.R;
import com.dortemex.android.business.login.login.model.LoginNavigateInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

/**
 * 工作台菜单的列表
 */
public class RoleAdapter extends BaseQuickAdapter<LoginNavigateInfo,BaseViewHolder> {
    public RoleAdapter() {
        super(R.layout.business_second_car_item_second_car_role);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginNavigateInfo item) {
        helper.setText(R.id.tv_menu,item.getDisplayName());
        // Setting an image in both branches keeps a recycled row from showing the previous entry's
        // icon when the new entry has no image.
        if (TextUtils.isEmpty(item.getDisplayImg())) {
            helper.setImageResource(R.id.iv_menu,R.drawable.business_second_car_icon_home_menu_default);
        } else {
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_menu),item.getDisplayImg());
        }
    }
}
