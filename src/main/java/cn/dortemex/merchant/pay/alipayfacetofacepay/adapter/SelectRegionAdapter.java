/*
 * Binds each Region to the item_select_region row layout by writing its name into the tv_name text
 * view; no other field of the region is shown.
 */
package cn.dortemex.merchant.pay.alipayfacetofacepay.adapter;

import android.widget.TextView;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.platform.widget.picker.model.Region;

/**
 * 选择地区适配器
 */
public class SelectRegionAdapter extends BaseQuickAdapter<Region, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, Region item) {
        bindRegion(helper, item);
    }

    public SelectRegionAdapter() {
        super(R.layout.item_select_region);
    }

    /**
     * Protected, so a subclass can override the binding that convert delegates to.
     */
    protected void bindRegion(BaseViewHolder helper, Region item) {
        ((TextView) helper.getView(com.example.lib_dialog.R.id.tv_name)).setText(item.getRegionName());
    }
}
