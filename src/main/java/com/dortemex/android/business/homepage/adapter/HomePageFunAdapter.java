/*
 * Renders one function-entry item from an AppModuleInfo as an icon and a name.
 */
package com.dortemex.android.business.homepage.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

public class HomePageFunAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {
    public HomePageFunAdapter(List<AppModuleInfo> data) {
        super(R.layout.homepage_item_fun, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        // TextUtils.isEmpty treats null and "" alike. Either way, the bundled default drawable is
        // set and no image load is started.
        if (TextUtils.isEmpty(item.getIcon())) {
            helper.setImageResource(R.id.ivIcon, R.drawable.business_base_icon_default);
        } else {
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.ivIcon), item.getIcon());
        }
        helper.setText(R.id.tvFunName, item.getName());
    }
}
