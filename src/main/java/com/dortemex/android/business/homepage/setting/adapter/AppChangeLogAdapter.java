/*
 * Binds each AppVersionModel to an item_app_change_log row. The row shows a title built from a
 * fixed prefix, the version number and a fixed suffix, plus the creation time, and its container
 * is made clickable.
 */
package com.dortemex.android.business.homepage.setting.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.setting.model.AppVersionModel;

public class AppChangeLogAdapter extends BaseQuickAdapter<AppVersionModel, BaseViewHolder> {

    public AppChangeLogAdapter() {
        super(R.layout.item_app_change_log);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppVersionModel item) {
        helper.setText(R.id.tv_version_name, "示例商户版" + item.getVersionNo() + "主要更新");
        helper.setText(R.id.tv_time, item.getCreatedTime());
        // Registers rl_item as a child-click view, so taps on it go to the adapter's
        // item-child-click listener rather than its item-click listener.
        helper.addOnClickListener(R.id.rl_item);
    }
}
