/*
 * Binds each login navigation entry to an item_second_car_role row, showing its display name and
 * its icon.
 */
package cn.dortemex.merchant.second_car.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.login.login.model.LoginNavigateInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

public class RoleAdapter extends BaseQuickAdapter<LoginNavigateInfo, BaseViewHolder> {

    public RoleAdapter() {
        super(R.layout.item_second_car_role);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginNavigateInfo item) {
        bindMenuItem(helper,item);
    }

    protected void bindMenuItem(BaseViewHolder holder, LoginNavigateInfo menu) {
        holder.setText(R.id.tv_menu, menu.getDisplayName());
        // TextUtils.isEmpty treats null and an empty string alike, so both show the built-in
        // default icon. Setting it explicitly also replaces any icon left on a recycled row.
        if (TextUtils.isEmpty(menu.getDisplayImg())) {
            holder.setImageResource(R.id.iv_menu, R.drawable.icon_home_menu_default);
        } else {
            ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_menu), menu.getDisplayImg());
        }
    }
}
