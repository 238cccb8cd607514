/*
 * Binds head quick-menu items, each with a name and an icon. Four fixed names map to bundled
 * drawables, taking priority over any icon the item carries. Other items load their icon string
 * through ImageLoaderUtils and fall back to a default drawable when it is empty. A load error is
 * printed and reported through ITrackUsabilityDispatch when that service is obtained.
 */
package com.dortemex.android.business.homepage.homepagev1.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

public class HomeHeadQuickFunctionAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {
    public HomeHeadQuickFunctionAdapter() {
        super(R.layout.item_home_top_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo appModuleInfo) {
        helper.setText(R.id.tv_menu, appModuleInfo.getName());
        // Matching is exact string equality on the name, so a server icon for one of these four
        // names is ignored.
        if ("迎客".equals(appModuleInfo.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_welcome);
        } else if ("收货".equals(appModuleInfo.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_shouhuo);
        } else if ("验码".equals(appModuleInfo.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_yanma);
        } else if ("客服".equals(appModuleInfo.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_help);
        } else if (!TextUtils.isEmpty(appModuleInfo.getIcon())) {
            try {
                ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_menu), appModuleInfo.getIcon());
            } catch (Exception e) {
                e.printStackTrace();
                ITrackUsabilityDispatch trackUsabilityDispatch = THServiceManager.get(ITrackUsabilityDispatch.class);
                // The error is reported only when the service manager returns a dispatcher.
                if (trackUsabilityDispatch != null) {
                    trackUsabilityDispatch.trackCodeError(e,"");
                }
            }
        } else {
            helper.setImageResource(R.id.iv_menu, R.drawable.business_base_icon_default);
        }
    }
}
