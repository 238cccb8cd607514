/*
 * Binds one cell of an order-page function group, showing only the item's name. OrderPageAdapter
 * creates one of these per group over that group's items and attaches the click routing.
 */
package cn.dortemex.merchant.index_home.adapter;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.model.AppModuleInfo;

import java.util.List;

/**
 * 首页模块Adapter
 *
 */
public class OrderFunctionAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    public OrderFunctionAdapter(List data) {
        super(R.layout.item_order_function, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, AppModuleInfo item) {
        helper.setText(R.id.tv_menu, item.getName());
    }
}
