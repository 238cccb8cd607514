/*
 * Binds AppModuleInfo items to menu entries, each with a name and an icon. An empty icon string
 * falls back to a bundled default drawable; otherwise the icon is loaded through ImageLoaderUtils.
 */
package com.dortemex.android.business.homepage.homepagev1.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

public class HomeCommonFunctionAdapter extends BaseQuickAdapter<AppModuleInfo,BaseViewHolder> {

    public HomeCommonFunctionAdapter(List<AppModuleInfo> data) {
        super(R.layout.item_home_mid_menu,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AppModuleInfo appModuleInfo) {
        baseViewHolder.setText(R.id.tv_menu, appModuleInfo.getName());
        int iv_menu = R.id.iv_menu;
        // Forces the icon visible on every bind, resetting any state left on a recycled row.
        baseViewHolder.setGone(iv_menu,true);
        String icon = appModuleInfo.getIcon();
        if (TextUtils.isEmpty(icon)){
            baseViewHolder.setImageResource(iv_menu, R.drawable.business_homepage_v1_home_menu_default);
            // Returning early keeps the loader from overwriting the default image.
            return;
        }
        ImageLoaderUtils.INSTANCE.displayIcon(baseViewHolder.getView(iv_menu), icon);
    }
}
