/*
 * Fills the home screen's common-function grid from the list given at construction, showing each
 * item's name and icon.
 */
package cn.dortemex.merchant.index_home.adapter;

import android.text.TextUtils;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.List;

/**
 * 首页常用功能Adapter
 *
 */
public class HomeCommonFunctionAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    public HomeCommonFunctionAdapter(List data) {
        super(R.layout.item_home_mid_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo item) {
            bindItem(helper, item);
    }

    /**
     * The icon view is always made visible. An empty icon URL shows the bundled default drawable;
     * otherwise the image loader fetches the remote icon.
     */
    protected void bindItem(BaseViewHolder helper, AppModuleInfo item) {
            helper.setText(R.id.tv_menu, item.getName());
            helper.setGone(R.id.iv_menu, true);
            String icon = item.getIcon();
            if(TextUtils.isEmpty(icon)){
                helper.setImageResource(R.id.iv_menu, R.drawable.icon_home_menu_default);
            }else{
                ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_menu), icon);
            }
    }
}
