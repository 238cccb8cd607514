/*
 * Lists the order page's function groups. Each AppModuleInfo is a group whose items are shown in a
 * nested four-column grid. Tapping an item records an analytics event and opens its route.
 */
package cn.dortemex.merchant.index_home.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

/**
 * 首页模块Adapter
 *
 */
public class OrderPageAdapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    public OrderPageAdapter() {
        super(R.layout.layout_group_function_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppModuleInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, AppModuleInfo item) {
        // getItems must be non-null. An empty group is hidden with GONE, so it takes no space.
        if (item.getItems().isEmpty()) {
            helper.setGone(R.id.ll_function_group, false);
        } else {
            helper.setGone(R.id.ll_function_group, true);
            helper.setText(R.id.tv_function_group_name, item.getName());
            RecyclerView rv = helper.getView(R.id.rv_function_group);
            // A fresh layout manager and inner adapter are built on every bind. Vertical scrolling
            // is turned off so the grid sits inside the outer list without scrolling on its own.
            rv.setLayoutManager(new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            OrderFunctionAdapter itemAdapterGroup = new OrderFunctionAdapter(item.getItems());
            rv.setAdapter(itemAdapterGroup);
            itemAdapterGroup.setOnItemClickListener((adapter1, view, position) -> {
                // The event is sent for every tap; navigation follows only when the item's route
                // string is non-empty.
                SensorTracker.trackClickElement("orderhome_click", "/order/home", "订单首页 - " + itemAdapterGroup.getData().get(position).getName(), "clickElement");
                if (!TextUtils.isEmpty(itemAdapterGroup.getData().get(position).getRoute())) {
                    Router.goActivityByRouter(Uri.parse(itemAdapterGroup.getData().get(position).getRoute()));
                }
            });
        }
    }
}
