package cn.dortemex.merchant.index_home.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

/**
 * @desc: 首页快捷功能入口
 *
 */
public class HomeHeadSmallQuickFunctionAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    public HomeHeadSmallQuickFunctionAdapter() {
        super(R.layout.item_home_top_small_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo item) {
            bindItem(helper, item);
    }

    /**
     * Follows the same name-to-icon rules as the large header adapter, using the small drawables.
     * No label is set here. If no name matches and the icon is empty, the layout's default icon is
     * shown.
     */
    protected void bindItem(BaseViewHolder helper, AppModuleInfo item) {

            if ("迎客".equals(item.getName())) {
                helper.setImageResource(R.id.iv_menu, R.drawable.icon_welcome_small);
            } else if ("收货".equals(item.getName())) {

                helper.setImageResource(R.id.iv_menu, R.drawable.icon_shouhuo_small);
            } else if ("验码".equals(item.getName())) {

                helper.setImageResource(R.id.iv_menu, R.drawable.icon_yanma_small);
            } else if ("客服".equals(item.getName())) {
                helper.setImageResource(R.id.iv_menu, R.drawable.icon_help_small);
            } else if (!TextUtils.isEmpty(item.getIcon())){
                // Loader exceptions are printed and swallowed, so binding continues.
                try {
                    ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_menu), item.getIcon());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                helper.setImageResource(R.id.iv_menu, R.drawable.business_base_icon_default);
            }
    }
}
