/*
 * Binds the small head quick-menu items, icon only with no name text. The same four fixed names
 * map to small bundled drawables ahead of any item icon. Other items load their icon string
 * through ImageLoaderUtils, with a default drawable when it is empty. Load errors are printed and
 * reported through ITrackUsabilityDispatch when that service is available.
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

public class HomeHeadSmallQuickFunctionAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {
    public HomeHeadSmallQuickFunctionAdapter() {
        super(R.layout.item_home_top_small_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo appModuleInfo) {
        // Exact name matches win over getIcon, so these four always show their small bundled
        // images.
        if ("迎客".equals(appModuleInfo.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_welcome_small);
        } else if ("收货".equals(appModuleInfo.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_shouhuo_small);
        } else if ("验码".equals(appModuleInfo.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_yanma_small);
        } else if ("客服".equals(appModuleInfo.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_help_small);
        } else if (!TextUtils.isEmpty(appModuleInfo.getIcon())) {
            try {
                ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_menu), appModuleInfo.getIcon());
            } catch (Exception e) {
                e.printStackTrace();
                ITrackUsabilityDispatch trackUsabilityDispatch = THServiceManager.get(ITrackUsabilityDispatch.class);
                // Reporting happens only if a dispatcher is returned.
                if (trackUsabilityDispatch != null) {
                    trackUsabilityDispatch.trackCodeError(e,"");
                }
            }
        } else {
            // Used when the name matches none of the four and the icon string is null or empty.
            helper.setImageResource(R.id.iv_menu, R.drawable.business_base_icon_default);
        }
    }
}
