/*
 * Binds each dashboard group into a card with a title, an icon and a nested two-column grid of
 * CountInfo entries drawn by HomePageCarDashboardDetailDataAdapter. Every bind builds a fresh
 * inner adapter and grid layout manager with vertical scrolling turned off, so only the outer list
 * scrolls. Tapping an entry records a click event and routes to the entry's link, unless
 * FunctionDisableHelper reports the function as offline.
 */
package com.dortemex.android.business.homepage.adapter;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageDashboardModel;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

public class HomePageCarDashboardDataAdapter extends BaseQuickAdapter<HomePageDashboardModel, BaseViewHolder> {

    public HomePageCarDashboardDataAdapter() {
        super(R.layout.homepage_layout_item_dashboard_data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageDashboardModel item) {
        helper.setText(R.id.tvName, item.getTitle());
        //设置图标
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.ivIcon), item.getIcon());
        HomePageCarDashboardDetailDataAdapter mAdapter = new HomePageCarDashboardDetailDataAdapter();
        RecyclerView rvDetailData = helper.getView(R.id.rvDetailData);
        // Overriding canScrollVertically to false keeps the inner grid from handling vertical
        // drags.
        rvDetailData.setLayoutManager(new GridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDetailData.setAdapter(mAdapter);
        mAdapter.setNewData(item.getElementList());
        // The listener closes over this bind's item, so position indexes the same element list
        // that was passed to setNewData.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The router call below casts mContext to Activity, so this adapter expects an
                // Activity context.
                if (mContext instanceof Activity && FunctionDisableHelper.getInstance().isOfflineFunction((Activity) mContext)) {
                    return;
                }
                // Title and entry description are joined with no separator: title "A" and desc "B"
                // give "首页 - 今日车间看板 - AB".
                SensorBuryData.trackClickElement("home_car_dashboard_click", "/app/home",
                        "首页 - 今日车间看板 - " + item.getTitle() + item.getElementList().get(position).getDesc(), "");

                RouterHelper.goActivityByRouterAndH5Url((Activity) mContext, item.getElementList().get(position).getLink(), false);
            }
        });
    }
}
