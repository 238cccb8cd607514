/*
 * Binds each dashboard group into a card with a title, a coloured tag and a nested three-column
 * grid of CountInfo entries drawn by HomePageCarDashboardDetailDataAdapterV2. The tag colour comes
 * from HomeModuleManager's dashboard theme when one exists, otherwise from resource colours, and
 * it depends on the group's overtime flag. Each bind creates a new inner adapter and a
 * non-scrolling grid layout manager. A spacing decoration is added only once per RecyclerView.
 * Taps go to onElementClick, which honours the offline check, records a click event and routes to
 * the entry's link.
 */
package com.dortemex.android.business.homepage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.manager.HomeModuleManager;
import com.dortemex.android.business.homepage.model.HomePageDashboardModel;
import com.dortemex.android.business.homepage.model.HomeThemeCarDashboardModel;
import com.dortemex.android.business.homepage.util.FunctionDisableHelper;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

public class HomePageCarDashboardDataAdapterV2 extends BaseQuickAdapter<HomePageDashboardModel, BaseViewHolder> {

    public HomePageCarDashboardDataAdapterV2() {
        super(R.layout.business_homepage_layout_item_dashboard_data_v2);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageDashboardModel item) {
        helper.setText(R.id.tvName, item.getTitle());
        final TagView tvTag = helper.getView(R.id.tvTag);
        // The theme is read once per bind; when it is null, every colour below falls back to a
        // resource value.
        final HomeThemeCarDashboardModel homeThemeCarDashboardModel = HomeModuleManager.getInstance().getDashboardModel();

        // An overtime group uses the theme's overtime colour or F87563, and any other group uses
        // the normal colour or the blue resource. The normal and pressed colours are set equal, so
        // the tag does not change when pressed.
        if (item.getOverTimeFlag()) {
            tvTag.setBackgroundNormalColor(homeThemeCarDashboardModel != null ? Color.parseColor(homeThemeCarDashboardModel.getOverTimeFlagColor()) : mContext.getResources().getColor(R.color.business_homepage_F87563));
            tvTag.setBackgroundColorPressed(homeThemeCarDashboardModel != null ? Color.parseColor(homeThemeCarDashboardModel.getOverTimeFlagColor()) : mContext.getResources().getColor(R.color.business_homepage_F87563));
        } else {
            tvTag.setBackgroundNormalColor(homeThemeCarDashboardModel != null ? Color.parseColor(homeThemeCarDashboardModel.getNormalFlagColor()) : mContext.getResources().getColor(R.color.business_homepage_blue));
            tvTag.setBackgroundColorPressed(homeThemeCarDashboardModel != null ? Color.parseColor(homeThemeCarDashboardModel.getNormalFlagColor()) : mContext.getResources().getColor(R.color.business_homepage_blue));
        }
        // A new inner adapter replaces the one a recycled holder carried, so no old element list
        // or listener survives the rebind.
        HomePageCarDashboardDetailDataAdapterV2 mAdapter = new HomePageCarDashboardDetailDataAdapterV2();
        RecyclerView rvDetailData = helper.getView(R.id.rvDetailData);
        rvDetailData.setLayoutManager(new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvDetailData.setAdapter(mAdapter);

        // The RecyclerView moves with recycled holders. Without this check, every rebind would
        // stack one more spacing decoration and widen the gaps.
        if (rvDetailData.getItemDecorationCount() == 0) {
            rvDetailData.addItemDecoration(new SpaceItemDecoration(12f, Decoration.TOP, 3));
        }

        mAdapter.setNewData(item.getElementList());
        // The lambda captures this bind's item, so onElementClick resolves position against the
        // group that was bound.
        mAdapter.setOnItemClickListener((adapter, view, position) -> onElementClick(item, adapter, view, position));
    }

    /**
     * Returns early when the context is an Activity and the function is offline. Otherwise it
     * tracks the click, with title and description joined with no separator, then casts mContext
     * to Activity to route to the element's link.
     */
    private void onElementClick(HomePageDashboardModel item, BaseQuickAdapter adapter, View view, int position) {
        if (mContext instanceof Activity && FunctionDisableHelper.getInstance().isOfflineFunction((Activity) mContext)) {
            return;
        }
        SensorBuryData.trackClickElement("home_car_dashboard_click", "/app/home",
                "首页 - 今日车间看板 - " + item.getTitle() + item.getElementList().get(position).getDesc(), "");

        RouterHelper.goActivityByRouterAndH5Url((Activity) mContext, item.getElementList().get(position).getLink(), false);
    }
}
