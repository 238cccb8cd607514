/*
 * Binds the large quick-function entries in the home header, setting each item's label and picking
 * its icon from bundled drawables or a remote image.
 */
package cn.dortemex.merchant.index_home.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

/**
 * @desc: 首页快捷功能入口
 */
public class HomeHeadQuickFunctionAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    public HomeHeadQuickFunctionAdapter() {
        super(R.layout.item_home_top_menu);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo item) {
        bindItem(helper, item);
    }

    /**
     * Names are compared with equals called on the literal, so a null name falls through to the
     * icon checks instead of throwing.
     */
    protected void bindItem(BaseViewHolder helper, AppModuleInfo item) {
        helper.setText(R.id.tv_menu, item.getName());

        // Four entries are matched by display name to bundled icons. Any other name uses the
        // remote icon when one is set. If neither applies, the layout's default icon is shown.
        if ("迎客".equals(item.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_welcome);
        } else if ("收货".equals(item.getName())) {

            helper.setImageResource(R.id.iv_menu, R.drawable.icon_shouhuo);
        } else if ("验码".equals(item.getName())) {

            helper.setImageResource(R.id.iv_menu, R.drawable.icon_yanma);
        } else if ("客服".equals(item.getName())) {
            helper.setImageResource(R.id.iv_menu, R.drawable.icon_help);
        } else if (!TextUtils.isEmpty(item.getIcon())){
            // Any exception from the image loader is printed and swallowed, leaving the image view
            // with whatever it already showed.
            try {
                ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_menu), item.getIcon());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Sets the default drawable explicitly, so a recycled row does not keep another
            // entry's icon.
            helper.setImageResource(R.id.iv_menu, R.drawable.business_base_icon_default);
        }
    }
}
